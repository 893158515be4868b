/*
 * Organism kind that adds no behaviour of its own and takes plain Settings and Properties from
 * Organism. Its CREATOR lets Android rebuild it from a Parcel through the parcel constructor.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

class ActualBox : Organism {
    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    companion object CREATOR : Parcelable.Creator<ActualBox> {
        override fun createFromParcel(parcel: Parcel): ActualBox {
            return ActualBox(parcel)
        }

        override fun newArray(size: Int): Array<ActualBox?> {
            return arrayOfNulls(size)
        }
    }
}
