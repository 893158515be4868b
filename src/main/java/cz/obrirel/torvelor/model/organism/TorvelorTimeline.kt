/*
 * Timeline organism that adds no fields of its own. Both constructors hand all parsing and parcel
 * reading to Timeline, and the subclass only picks TorvelorTimelineSettings for the settings and
 * plain Properties for the properties.
 */
package cz.obrirel.torvelor.model.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.Timeline
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.torvelor.model.organism.settings.TorvelorTimelineSettings
import org.json.JSONObject

/**
 * Timeline organism class.
 */
class TorvelorTimeline : Timeline<TorvelorTimelineSettings> {

    constructor(parcel: Parcel) : super(parcel)

    /**
     * Constructor for parsing JSON organism data received from api.
     */
    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    override fun createSettingsInstance(obj: JSONObject?) = TorvelorTimelineSettings(obj)

    override fun createPropertiesInstance(obj: JSONObject?) = Properties(obj, organismFactory)

    /**
     * No extra fields are written, so TorvelorTimeline(parcel) reads back exactly what Timeline
     * wrote.
     */
    companion object CREATOR : Parcelable.Creator<TorvelorTimeline> {
        override fun createFromParcel(parcel: Parcel): TorvelorTimeline {
            return TorvelorTimeline(parcel)
        }

        override fun newArray(size: Int): Array<TorvelorTimeline?> {
            return arrayOfNulls(size)
        }
    }
}
