/*
 * Base of the layout organisms: reads the common keys of an organism's JSON and leaves building
 * typed settings and properties to subclasses. It exposes them through IOrganism with empty or
 * zero defaults. The same fields round-trip through a Parcel in a fixed order. The factory is not
 * parcelled, so a restored organism uses OrganismFactory.instance until setOrganismFactory is
 * called.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.properties.Properties
import cz.obrirel.cns.layout.organism.settings.Settings

import org.json.JSONObject

/**
 * An organism of a page layout ("component" names its kind): its [settings] and [properties],
 * whose types each organism chooses. Nested organisms are built by [organismFactory].
 */
abstract class BaseOrganism<S : Settings, P : Properties> : IOrganism, Parcelable {

    /**
     * type holds the exact component string of the JSON; get maps anything else, null included, to
     * UNKNOWN.
     */
    enum class ComponentType(val type: String) {
        TIMELINE("organism.timeline.Timeline"),
        TOPSTORY("organism.topStory.TopStory"),
        TOPSTORIES("organism.topStories.TopStories"),
        STATICCONTENT("organism.staticContent.StaticContent"),
        SECTIONBOX("organism.sectionBox.SectionBox"),
        HORIZONTALTIMELINE("organism.horizontalTimeline.HorizontalTimeline"),
        EBOX("organism.eBox.EBox"),
        CONTAINER("organism.container.Container"),
        CAROUSEL("organism.carousel.Carousel"),
        ACTUALBOX("organism.actualBox.ActualBox"),
        UNKNOWN("unknown");

        companion object {
            /**
             * operator, so callers can write ComponentType[value].
             */
            operator fun get(type: String?): ComponentType = values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    enum class TimelineType(val type: String) {
        ARTICLE("article"), AUTHOR("author"), SECTION("section"), UNKNOWN("unknown");

        companion object {
            fun get(type: String?): TimelineType = values().firstOrNull { it.type == type } ?: UNKNOWN
        }
    }

    var component: String? = null
    var organismId: String? = null
    var settings: S? = null
    var properties: P? = null
    @JvmField
    var organismFactory: IOrganismFactory = OrganismFactory.instance

    /**
     * The factory is stored before the create calls so overrides can already use it. The overrides
     * run before the subclass's own property initializers, so they must not rely on them.
     */
    constructor(obj: JSONObject?, factory: IOrganismFactory) {
        organismFactory = factory
        component = obj?.optString("component")
        // A missing or empty "_id" gives null. component instead stays "" when the key is missing
        // and is null only for a null object.
        organismId = obj?.optString("_id")?.takeUnless { it.isEmpty() }
        // A missing key passes null, so both builders must accept null.
        settings = createSettingsInstance(obj?.optJSONObject("settings"))
        properties = createPropertiesInstance(obj?.optJSONObject("properties"))
    }

    /**
     * Order must match writeToParcel. The casts are unchecked, so the parcel must come from the
     * same subclass.
     */
    constructor(parcel: Parcel) {
        component = parcel.readString()
        organismId = parcel.readString()
        @Suppress("UNCHECKED_CAST")
        settings = parcel.readParcelable<Parcelable>(javaClass.classLoader) as S?
        @Suppress("UNCHECKED_CAST")
        properties = parcel.readParcelable<Parcelable>(javaClass.classLoader) as P?
    }

    abstract fun createSettingsInstance(obj: JSONObject?): S

    abstract fun createPropertiesInstance(obj: JSONObject?): P

    override fun getType(): String = component.orEmpty()

    override fun getTitle(): String = settings?.title.orEmpty()

    override fun getId(): String? = organismId

    override fun getSourceZoneId(): String = settings?.dopSourceZoneName.orEmpty()

    /**
     * 0 without settings.
     */
    override fun getLimit(): Int = settings?.limit ?: 0

    override fun getOrganismFactory(): IOrganismFactory = organismFactory

    override fun setOrganismFactory(organismFactory: IOrganismFactory) {
        this.organismFactory = organismFactory
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(component)
        parcel.writeString(organismId)
        parcel.writeParcelable(settings, flags)
        parcel.writeParcelable(properties, flags)
    }

    override fun describeContents(): Int = 0
}
