/*
 * Parses a JSON layout into organisms through a factory, records whether it came from cache and
 * its downloaded value, and carries all three across a Parcel.
 */
package cz.obrirel.cns.layout

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONArray
import org.json.JSONObject

open class OrganismLayout : Parcelable {

    var organisms: List<IOrganism> = mutableListOf()
    var fromCache = false
    var downloaded = 0L

    constructor(obj: JSONObject?, fromCache: Boolean = false) {
        // Missing content gives an empty list. Array entries that are not objects, and items the
        // factory builds as null, are dropped, so [obj, 5, obj] yields at most two organisms.
        organisms = obj?.optJSONArray("content").let { array -> array ?: JSONArray() }.let { array ->
            (0 until array.length()).mapNotNull { i -> array.optJSONObject(i) }.mapNotNull { item ->
                createOrganismFactory().build(item)
            }
        }
        this.fromCache = fromCache
        this.downloaded = obj?.optLong("downloaded", 0L) ?: 0L
    }

    /**
     * Reads in the order writeToParcel writes: downloaded, then the fromCache byte, then the list.
     */
    constructor(parcel: Parcel) {
        this.downloaded = parcel.readLong()
        this.fromCache = parcel.readByte() != 0.toByte()
        parcel.readList(organisms as MutableList<*>, IOrganism::class.java.classLoader)
    }

    /**
     * This is called from the JSON constructor, so an override runs before the subclass's own
     * properties are initialized.
     */
    open fun createOrganismFactory(): IOrganismFactory = OrganismFactory.instance

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(downloaded)
        parcel.writeByte(if (fromCache) 1 else 0)
        parcel.writeList(organisms)
    }

    companion object CREATOR : Parcelable.Creator<OrganismLayout> {
        override fun createFromParcel(parcel: Parcel): OrganismLayout {
            return OrganismLayout(parcel)
        }

        override fun newArray(size: Int): Array<OrganismLayout?> {
            return arrayOfNulls(size)
        }
    }


}
