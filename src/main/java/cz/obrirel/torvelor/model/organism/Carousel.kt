/*
 * Carousel organism built either from API JSON or from a Parcel, holding a media list and a
 * component id on top of the base organism state. The JSON constructor also keeps the whole object
 * as text in rawJSON. writeToParcel does not write rawJSON, so an instance restored from a parcel
 * has rawJSON null.
 */
package cz.obrirel.torvelor.model.organism

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.cns.layout.organism.BaseOrganism
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.model.Media
import cz.obrirel.torvelor.model.organism.settings.CarouselSettings
import org.json.JSONObject

/**
 * Carousel organism class.
 */
open class Carousel : BaseOrganism<CarouselSettings, Properties> {

    var mediaList: List<Media>
    var componentId: String?
    /** The organism's own JSON, as stored in the carousel cache. */
    var rawJSON: String? = null

    constructor(parcel: Parcel) : super(parcel) {
        mediaList = listOf()
        parcel.readList(mediaList, Media::class.java.classLoader)
        // The read order must match writeToParcel: base state, then mediaList, then componentId.
        componentId = parcel.readString()
    }

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory) {
        mediaList = listOf()
        // optString yields an empty string when the key is missing, so componentId is null only
        // when obj itself is null.
        componentId = obj?.optString("componentId")
        rawJSON = obj?.toString()
    }

    override fun createSettingsInstance(obj: JSONObject?) = CarouselSettings(obj)

    override fun createPropertiesInstance(obj: JSONObject?) = Properties(obj, organismFactory)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeList(mediaList)
        parcel.writeString(componentId)
    }

    companion object CREATOR : Parcelable.Creator<Carousel> {
        override fun createFromParcel(parcel: Parcel): Carousel {
            return Carousel(parcel)
        }

        override fun newArray(size: Int): Array<Carousel?> {
            return arrayOfNulls(size)
        }
    }
}
