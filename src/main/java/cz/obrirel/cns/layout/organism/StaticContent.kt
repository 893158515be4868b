/*
 * An organism whose kind is read from a small JSON object carried as the cssMediaQuery string.
 * create peeks at that string in the raw JSON, picks the type and lets StaticContentFactory build
 * the matching subclass. The constructor then reads the same value from the parsed properties and
 * keeps the settings' title.
 */
package cz.obrirel.cns.layout.organism

import android.os.Parcel

import cz.obrirel.cns.layout.organism.factory.IOrganismFactory
import cz.obrirel.cns.layout.organism.factory.OrganismFactory
import cz.obrirel.cns.layout.organism.factory.StaticContentFactory

import org.json.JSONObject

/**
 * An organism of content placed by the editors; its kind ([contentId]) and title come from the
 * JSON held in properties.cssMediaQuery.
 */
abstract class StaticContent : Organism {

    enum class StaticContentType(val type: String) {
        SECTIONS("sections"), PROMO_SINGLE("promoSingle"), PROMO_DOUBLE("promoDouble"), PODCAST("podcast");

        companion object {
            /**
             * Null for an unknown type, rather than a fallback entry.
             */
            fun get(type: String?): StaticContentType? = values().firstOrNull { it.type == type }
        }
    }

    var contentId: StaticContentType? = null
    var contentTitle: String? = null

    constructor(obj: JSONObject?, factory: IOrganismFactory = OrganismFactory.instance) : super(obj, factory) {
        contentId = typeOf(properties?.cssMediaQuery)
        contentTitle = settings?.title
    }

    /**
     * Reads after the base fields, matching writeToParcel, which appends its two values after
     * super's.
     */
    constructor(parcel: Parcel) : super(parcel) {
        contentId = StaticContentType.get(parcel.readString())
        contentTitle = parcel.readString()
    }

    override fun getTitle(): String = contentTitle ?: super.getTitle()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(contentId?.type)
        parcel.writeString(contentTitle)
    }

    companion object {
        /**
         * The string must hold a JSON object: {"id":"podcast"} gives PODCAST, while malformed JSON
         * or an unknown id gives null.
         */
        private fun typeOf(cssMediaQuery: String?): StaticContentType? =
            cssMediaQuery?.let { runCatching { StaticContentType.get(JSONObject(it).optString("id")) }.getOrNull() }

        /**
         * The static content of the kind that the organism's JSON names; null for an unknown kind.
         */
        fun create(json: JSONObject, factory: IOrganismFactory): StaticContent? {
            val css = json.optJSONObject("properties")?.optJSONObject("staticContent")?.optString("cssMediaQuery")
            // Read from properties.staticContent; an unknown kind returns null before the factory
            // is asked to build anything.
            val type = typeOf(css) ?: return null
            return StaticContentFactory.staticContentFactory.build(type, json, factory)
        }
    }
}
