/*
 * Extends Properties with a list of EBoxSection entries. The entries come from the JSON
 * "subsections" array or from a Parcel, where they follow the base fields. Both constructors run
 * the Properties constructor first.
 */
package cz.obrirel.cns.layout.organism.properties

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONArray
import org.json.JSONObject

open class EBoxProperties : Properties {

    var subsections: List<EBoxSection> = emptyList()

    constructor(parcel: Parcel): super(parcel) {
        // readList appends into the list it is given, so a mutable list must replace the immutable
        // default.
        subsections = mutableListOf()
        parcel.readList(subsections, EBoxSection::class.java.classLoader)
    }

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory) {
        if (obj != null) {
            // A missing or non-array "subsections" value falls back to an empty array, leaving
            // subsections empty.
            val arrayJson = obj.optJSONArray("subsections") ?: JSONArray()

            // Entries that are not objects become null and are dropped. For example, [{…}, 5, {…}]
            // yields two sections.
            subsections = List(arrayJson.length()) { idx -> arrayJson.optJSONObject(idx) }
                .filterNotNull()
                .map { item -> EBoxSection(item) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after the base fields so the order matches the reads in the Parcel constructor.
        parcel.writeList(subsections)
    }

    companion object CREATOR : Parcelable.Creator<EBoxProperties> {

        override fun createFromParcel(parcel: Parcel) = EBoxProperties(parcel)

        override fun newArray(size: Int): Array<EBoxProperties?> = arrayOfNulls(size)
    }
}
