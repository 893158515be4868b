/*
 * An Organism whose getLimit is fixed at 1 regardless of its JSON. Both constructors hand their
 * input straight to the parent, and CREATOR rebuilds the object from a parcel.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

open class TopStory : Organism {

    override fun getLimit(): Int {
        return 1
    }

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) :
            super(obj, factory)

    constructor(parcel: Parcel) : super(parcel)

    companion object CREATOR : Parcelable.Creator<TopStory> {
        override fun createFromParcel(parcel: Parcel): TopStory {
            return TopStory(parcel)
        }

        override fun newArray(size: Int): Array<TopStory?> {
            return arrayOfNulls(size)
        }
    }
}
