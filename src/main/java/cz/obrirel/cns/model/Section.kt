/*
 * Builds a section record from a JSON object or from a Parcel, and writes it back to a Parcel so
 * it can be passed between Android components. A parent section is built by the same JSON
 * constructor and parceled as a nested Parcelable. A Parcel is read by position, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order.
 */
package cz.obrirel.cns.model

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.util.CnsUtil

import org.json.JSONObject

open class Section : Parcelable {
    var uid: Int = 0
    var id: String? = null
    var name: String? = null
    var description: String? = null
    /**
     * The JSON constructor never sets meta, so it is filled only from a Parcel or by a caller.
     */
    var meta: Meta? = null
    var slug: String? = null
    var parent: Section? = null
    var visible: Boolean = false
    var sectionTypes: MutableList<String> = mutableListOf()
    /**
     * Stays at Int.MAX_VALUE only when the JSON constructor gets null. With a JSON object, a
     * missing "order" key gives optInt's default of 0.
     */
    var order: Int = Int.MAX_VALUE
    /**
     * Only the JSON constructor sets this field. writeToParcel does not write it, so a Section
     * rebuilt from a Parcel has it null.
     */
    var rawJSON: String? = null

    constructor(json: JSONObject?) {
        json?.let {
            rawJSON = it.toString()
            id = it.optString("_id")
            uid = it.optInt("uid")
            with(CnsUtil) {
                name = it.optString("name").notNullValue()
                description = it.optString("description").notNullValue()
            }
            slug = it.optString("slug")
            // The recursion stops at the first ancestor whose JSON has no "parent" object.
            parent = it.optJSONObject("parent")?.let { section -> Section(section) }
            visible = it.optBoolean("visible")
            order = it.optInt("order")
            it.optJSONArray("sectionTypes")
                    .notNullItems {
                        // The lambda runs with the array as its receiver and takes an index, so
                        // each item is read as a string.
                        optString(it)
                    }
                    .forEach { type -> sectionTypes.add(type) }
        }
    }

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section = Section(parcel)

        override fun newArray(size: Int): Array<Section?> = arrayOfNulls(size)
    }

    constructor(parcel: Parcel) {
        uid = parcel.readInt()
        id = parcel.readString()
        name = parcel.readString()
        description = parcel.readString()
        meta = parcel.readParcelable(Meta::class.java.classLoader)
        slug = parcel.readString()
        parent = parcel.readParcelable(Section::class.java.classLoader)
        visible = parcel.readByte() != 0.toByte()
        sectionTypes = parcel.createStringArrayList()?.toMutableList() ?: mutableListOf()
        order = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeParcelable(meta, flags)
        parcel.writeString(slug)
        parcel.writeParcelable(parent, flags)
        parcel.writeByte(if (visible) 1 else 0)
        parcel.writeStringList(sectionTypes)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }
}
