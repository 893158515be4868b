/*
 * A generic organism whose settings type T extends TimelineSettings and whose properties are plain
 * Properties. It supplies the two factory overrides and parcel support on top of BaseOrganism.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.layout.organism.settings.TimelineSettings

import org.json.JSONObject

open class Timeline<T : TimelineSettings> : BaseOrganism<T, Properties> {

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) :
        super(obj, factory)

    override fun createSettingsInstance(obj: JSONObject?): T {
        // Always builds a plain TimelineSettings and casts it to T; because of type erasure, the
        // cast is not checked at runtime.
        return TimelineSettings(obj) as T
    }

    override fun createPropertiesInstance(obj: JSONObject?): Properties {
        return Properties(obj, organismFactory)
    }

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Timeline<TimelineSettings>> {
        /**
         * Parcels always come back as Timeline<TimelineSettings>, whatever T was when the object
         * was written.
         */
        override fun createFromParcel(parcel: Parcel): Timeline<TimelineSettings> {
            return Timeline(parcel)
        }

        override fun newArray(size: Int): Array<Timeline<TimelineSettings>?> {
            return arrayOfNulls(size)
        }
    }
}
