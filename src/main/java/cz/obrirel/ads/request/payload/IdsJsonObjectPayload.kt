/*
 * Builds the identity part of an ad request: the consent goes under consent.consentString, sid
 * sits at top level and the other login fields are merged into a login object. Validation always
 * passes, so even an empty ids payload is accepted.
 */
package cz.obrirel.ads.request.payload

import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.json.JsonObject

class IdsJsonObjectPayload(payload: JsonObject) : JsonObjectPayload(payload) {

    override fun check(): Boolean {
        return true
    }

    class Builder : JsonObjectPayload.Builder<JsonObjectPayload>() {

        fun addConsent(value: String): Builder = apply {
            addObjectIntoObject("consent", "consentString", value)
        }

        fun addPremium(value: Boolean): Builder = apply {
            addObjectIntoObject("login", "premium", value)
        }

        // Setting the rusId also marks the login state as logged in
        fun addRusId(value: Long): Builder = apply {
            addObjectIntoObject("login", "rusId", value)
            // Written after rusId, so it overwrites any earlier state, and a later addState call
            // overwrites it again.
            addObjectIntoObject("login", "state", "login")
        }

        fun addSaid(value: String): Builder = apply {
            addObjectIntoObject("login", "said", value)
        }

        fun addSbr(value: Boolean): Builder = apply {
            addObjectIntoObject("login", "sbr", value)
        }

        fun addSid(value: String): Builder = apply {
            add("sid", value)
        }

        fun addState(value: String): Builder = apply {
            addObjectIntoObject("login", "state", value)
        }

        override fun build(jsonObject: JsonObject): IdsJsonObjectPayload {
            return IdsJsonObjectPayload(jsonObject)
        }

        /**
         * Reads the consent string back from the pending map, giving null when no consent object
         * was added.
         */
        val consent: String?
            get() = payloadMap["consent"]
                ?.let { JsonUtil.asJsonObject(it) }
                ?.let { JsonUtil.optString(it, "consentString") }
    }
}
