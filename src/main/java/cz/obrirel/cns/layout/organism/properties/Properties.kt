package cz.obrirel.cns.layout.organism.properties

import android.os.Parcel
import android.os.Parcelable

import cz.obrirel.cns.layout.organism.BaseOrganism.TimelineType
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory

import org.json.JSONArray
import org.json.JSONObject

/**
 * This class represents any organism properties. It can be extended by particular organism
 * implementation.
 */
open class Properties : Parcelable {
    var timeline: String? = null

    var section: String? = null

    /** CSS media query of the static content */
    var cssMediaQuery: String? = null

    /** timeline type */
    var timelineType: TimelineType = TimelineType.UNKNOWN

    /** holds list of organisms */
    var organismList: MutableList<IOrganism> = mutableListOf()

    /**
     * Field order must mirror writeToParcel exactly: timeline, section, timelineType,
     * organismList, cssMediaQuery.
     */
    constructor(parcel: Parcel) {
        timeline = parcel.readString()
        section = parcel.readString()
        // The stored type string is mapped back through TimelineType.get, so it round-trips via
        // timelineType.type.
        timelineType = TimelineType.get(parcel.readString())
        parcel.readList(organismList, IOrganism::class.java.classLoader)
        cssMediaQuery = parcel.readString()
    }

    /**
     * With a null obj every field keeps its default, leaving an empty organism list and UNKNOWN
     * timeline type.
     */
    constructor(
        obj: JSONObject?,
        factory: IOrganismFactory = OrganismFactory.instance
    ) {
        if (obj != null) {
            this.timeline = obj.optString("timeline")
            this.section = obj.optString("section")
            this.timelineType = TimelineType.get(obj.optString("timelineType"))
            this.section = obj.optString("section")
            // cssMediaQuery is set only when a "staticContent" object is present; otherwise it
            // stays null.
            obj.optJSONObject("staticContent")?.apply {
                cssMediaQuery = optString("cssMediaQuery")
            }
            val organismListJson = obj.optJSONArray("organisms") ?: JSONArray()
            // Entries that are not objects, and entries the factory cannot build, are both
            // skipped, so organismList may hold fewer items than the JSON array.
            List(organismListJson.length()) { idx -> organismListJson.optJSONObject(idx) }
                .filterNotNull()
                .map { item ->
                    this.createOrganism(item, factory)
                }
                .filterNotNull()
                .forEach {
                    organismList.add(it)
                }
        }
    }

    /**
     * Creates organism base on particular JSON object.
     *
     * @param obj the object which describes organism to be instantiated
     * @param factory the factory that instantiates organism
     * @return the instantiated organism
     */
    open fun createOrganism(obj: JSONObject, factory: IOrganismFactory = OrganismFactory.instance): IOrganism? {
        // Subclasses may override this to change how child organisms are built; the constructor
        // calls it for each entry.
        return factory.build(obj)
    }

    /**
     * Retrieves unique id of particular organism.
     *
     * @return the unique identifier
     */
    fun getId(): String? {
        // AUTHOR and SECTION ids get a prefix, e.g. timeline "42" gives "author_42"; other types
        // return the timeline unless it is empty.
        return when(this.timelineType) {
            TimelineType.AUTHOR -> this.timeline?.let { "author_$it" }
            TimelineType.SECTION -> this.section?.let { "section_$it" }
            // ARTICLE returns the timeline as is, even when it is an empty string.
            TimelineType.ARTICLE -> this.timeline
            else -> this.timeline?.let { if (it.isNotEmpty()) this.timeline else null }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timeline)
        parcel.writeString(section)
        parcel.writeString(timelineType.type)
        parcel.writeList(organismList)
        parcel.writeString(cssMediaQuery)
    }

    companion object CREATOR : Parcelable.Creator<Properties> {

        override fun createFromParcel(parcel: Parcel) = Properties(parcel)

        override fun newArray(size: Int): Array<Properties?> = arrayOfNulls(size)
    }
}
