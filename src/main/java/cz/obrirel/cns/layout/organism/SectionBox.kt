/*
 * Builds a list of SectionTimeline children from the properties.items array of the JSON and
 * carries that list across parcels. Non-object entries in the array are dropped, and a missing
 * properties object or items array leaves the list empty.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

class SectionBox : Organism {
    lateinit var sections: MutableList<SectionTimeline>

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) :
        super(obj, factory) {
        sections = mutableListOf()
        obj?.optJSONObject("properties")
            ?.optJSONArray("items")
            ?.let { jsonArray ->
                (0 until jsonArray.length()).map { index ->
                    jsonArray.optJSONObject(index)
                }.mapNotNull {
                    // optJSONObject gave null for entries that are not objects, so this step drops
                    // them; for example, items [ {…}, 3 ] yields one section.
                    it
                }.forEach {
                    sections.add(SectionTimeline(it))
                }
            }
    }

    constructor(parcel: Parcel) : super(parcel) {
        sections = mutableListOf()
        // readList restores each element from the class name that writeList stored, using this
        // class loader to find that class.
        parcel.readList(sections, IOrganism::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(sections)
    }

    companion object CREATOR : Parcelable.Creator<SectionBox> {
        override fun createFromParcel(parcel: Parcel): SectionBox {
            return SectionBox(parcel)
        }

        override fun newArray(size: Int): Array<SectionBox?> {
            return arrayOfNulls(size)
        }
    }
}
