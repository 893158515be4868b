/*
 * Describes one ad zone as a JSON object: an id (zoneId or externalId), width, height and the
 * optional minWidth, options and preview. Nested payloads are embedded as the JSON returned by
 * their get. SznJsonObjectPayload reads each zone through get, which enforces the check.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class ZoneJsonObjectPayload private constructor(payload: JsonObject) : JsonObjectPayload(payload) {

    override fun check(): Boolean {
        // For example, externalId with width and height passes, while zoneId with only width
        // fails.
        return (contains("zoneId") || contains("externalId")) && contains("width") && contains("height")
    }

    class Builder(payloadMap: Map<String, JsonElement>? = null) : JsonObjectPayload.Builder<ZoneJsonObjectPayload>() {
        /**
         * The optional seed map is copied, so later add calls leave the caller's map unchanged.
         */
        override val payloadMap: MutableMap<String, JsonElement> = payloadMap?.toMutableMap() ?: HashMap()

        override fun build(jsonObject: JsonObject): ZoneJsonObjectPayload {
            return ZoneJsonObjectPayload(jsonObject)
        }

        fun addExternalId(value: String): Builder = apply {
            add("externalId", value)
        }

        fun addHeight(value: Int): Builder = apply {
            add("height", value)
        }

        fun addMinWidth(value: Int): Builder = apply {
            add("minWidth", value)
        }

        fun addOptions(value: OptionsJsonObjectPayload): Builder = apply {
            add("options", value.get())
        }

        /**
         * Builds the options payload first and then embeds it through the overload above.
         */
        fun addOptions(value: OptionsJsonObjectPayload.Builder): Builder {
            return addOptions(value.build())
        }

        fun addPreview(value: PreviewJsonObjectPayload): Builder = apply {
            add("preview", value.get())
        }

        fun addPreview(value: PreviewJsonObjectPayload.Builder): Builder {
            return addPreview(value.build())
        }

        fun addWidth(value: Int): Builder = apply {
            add("width", value)
        }

        fun addZoneId(value: Long): Builder = apply {
            add("zoneId", value)
        }

        companion object
    }

    companion object
}
