/*
 * Flat JSON object of free-form string attributes; check fails while nothing was added, so get
 * then throws.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonObject

internal class PassOnJsonObjectPayload private constructor(payload: JsonObject) : JsonObjectPayload(payload) {

    override fun check(): Boolean {
        return payload.isNotEmpty()
    }

    class Builder : JsonObjectPayload.Builder<PassOnJsonObjectPayload>() {

        fun addAttribute(key: String, value: String): Builder = apply {
            add(key, value)
        }

        override fun build(jsonObject: JsonObject): PassOnJsonObjectPayload {
            return PassOnJsonObjectPayload(jsonObject)
        }
    }
}
