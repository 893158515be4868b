/*
 * Organism kind that only names a layout type. It keeps Organism's plain Settings and Properties,
 * uses the shared OrganismFactory by default, and its CREATOR rebuilds it from a Parcel through
 * the parcel constructor.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

class HorizontalTimeline : Organism {
    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    companion object CREATOR : Parcelable.Creator<HorizontalTimeline> {
        override fun createFromParcel(parcel: Parcel): HorizontalTimeline {
            return HorizontalTimeline(parcel)
        }

        override fun newArray(size: Int): Array<HorizontalTimeline?> {
            return arrayOfNulls(size)
        }
    }
}
