/*
 * Organism kind with its own EBoxProperties but plain Settings, capped at a fixed limit and
 * restorable from a Parcel through CREATOR. Because the class is open, it may be subclassed.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.EBoxProperties
import cz.obrirel.cns.layout.organism.settings.Settings

import org.json.JSONObject

open class EBox : BaseOrganism<Settings, EBoxProperties> {
    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    /**
     * Passes the organism's factory on to EBoxProperties instead of building it with a default
     * one.
     */
    override fun createPropertiesInstance(obj: JSONObject?): EBoxProperties = EBoxProperties(obj, organismFactory)

    override fun createSettingsInstance(obj: JSONObject?): Settings = Settings(obj)

    /**
     * Fixed at 4, regardless of the JSON.
     */
    override fun getLimit(): Int = 4

    companion object CREATOR : Parcelable.Creator<EBox> {
        override fun createFromParcel(parcel: Parcel): EBox {
            return EBox(parcel)
        }

        override fun newArray(size: Int): Array<EBox?> {
            return arrayOfNulls(size)
        }
    }

}
