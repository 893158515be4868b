/*
 * Top stories organism that uses TopStoriesSettings and plain Properties. Unlike the other
 * organisms here, its JSON constructor needs a non-null object, and it overrides getId to return
 * the settings' timeline value.
 */
package cz.obrirel.torvelor.model.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.torvelor.model.organism.settings.TopStoriesSettings
import org.json.JSONObject

/**
 * Top stories organism class.
 */
class TopStories : BaseOrganism<TopStoriesSettings, Properties> {

    constructor(parcel: Parcel) : super(parcel)

    constructor(obj: JSONObject, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory)

    override fun createSettingsInstance(obj: JSONObject?) = TopStoriesSettings(obj)

    override fun createPropertiesInstance(obj: JSONObject?) = Properties(obj, organismFactory)

    /**
     * Null when settings is null or the JSON had a missing or empty timeline, since
     * TopStoriesSettings maps an empty string to null.
     */
    override fun getId(): String? = settings?.timeline

    companion object CREATOR : Parcelable.Creator<TopStories> {
        override fun createFromParcel(parcel: Parcel): TopStories {
            return TopStories(parcel)
        }

        override fun newArray(size: Int): Array<TopStories?> {
            return arrayOfNulls(size)
        }
    }
}
