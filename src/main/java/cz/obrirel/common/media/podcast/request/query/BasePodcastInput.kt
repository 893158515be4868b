/*
 * Lets query input objects turn themselves by reflection into the JSON object of GraphQL
 * variables, reading each property tagged with BasePodcastArgument. The companion holds shared
 * strings that such inputs use as values and keys: sort directions, a filter operator and field
 * names.
 */
package cz.obrirel.common.media.podcast.request.query

import kotlin.reflect.full.memberProperties
import org.json.JSONException
import org.json.JSONObject

interface BasePodcastInput {
    companion object {
        const val ASC = "asc"
        const val CONTAINS = "contains"
        const val DESC = "desc"
        const val AUTHOR = "author"
        const val TITLE = "title"
        const val POPULATED = "populated"
        const val NAME = "name"
        const val PUBLICATION_DATE = "publication_date"
        const val RANK = "rank"
        const val ID_CHANNEL = "id_channel"
        const val ID_EPISODE = "id_episode"
        const val ID_WEB_CATEGORY = "id_web_category"
        const val FIELD = "field"
        const val DIRECTION = "direction"
    }

    /**
     * Walks every member property of the runtime class. For example, a property tagged with key
     * "take" and holding 10 becomes "take": 10. BasePodcastArgument keeps Kotlin's default runtime
     * retention, which is why reflection can see it.
     */
    @Throws(JSONException::class)
    fun toJSONObject() : JSONObject {
        val json = JSONObject()

        val props = this::class.memberProperties
        props.forEach { property ->
            val annotation =
                property.annotations.filterIsInstance<BasePodcastArgument>().firstOrNull()
            val key = annotation?.key
            val value = property.getter.call(this)
            // Untagged properties and null values are skipped, so the key is left out instead of
            // being written as JSON null.
            if (key == null || value == null) {
                return@forEach
            }

            // JSONObject.put replaces an existing entry, so when two properties share a key, the
            // one read later wins.
            json.put(key, value)
        }

        return json
    }
}
