/*
 * Organism kind with default Settings and Properties that reports no id. Its CREATOR restores it
 * from a Parcel.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONObject

class Container : Organism {
    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    /**
     * Always returns null, whatever the JSON or Parcel held, so callers of getId get no identifier
     * for a container.
     */
    override fun getId(): String? = null

    companion object CREATOR : Parcelable.Creator<Container> {
        override fun createFromParcel(parcel: Parcel): Container {
            return Container(parcel)
        }

        override fun newArray(size: Int): Array<Container?> {
            return arrayOfNulls(size)
        }
    }
}
