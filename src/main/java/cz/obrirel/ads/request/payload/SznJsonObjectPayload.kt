/*
 * Assembles the main ad request payload: pvId, site, source, cids and zones go into the builder's
 * own map, while identity fields go to a nested IdsJsonObjectPayload builder whose result is
 * merged under ids at build time. A builder can start from an existing payload to extend or change
 * it. The payload is valid only when both zones and pvId are present.
 */
package cz.obrirel.ads.request.payload

import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

class SznJsonObjectPayload private constructor(payload: JsonObject) : JsonObjectPayload(payload) {

    override fun check(): Boolean {
        return contains(Builder.ZONES) && contains(Builder.PVID)
    }

    class Builder(sznJsonObjectPayload: SznJsonObjectPayload? = null) : JsonObjectPayload.Builder<SznJsonObjectPayload>() {

        var idsBuilder: IdsJsonObjectPayload.Builder = IdsJsonObjectPayload.Builder()
        /**
         * Seeded with a copy of the given payload's fields, so editing leaves that payload
         * untouched; since the ids builder starts empty, a non-empty new ids object replaces a
         * copied one whole, while an empty one keeps it.
         */
        override val payloadMap: MutableMap<String, JsonElement> =
            sznJsonObjectPayload?.payload?.toMutableMap() ?: HashMap()

        fun addCids(vararg cids: String): Builder = apply {
            // Appends to any existing array and keeps duplicates: addCids("a") then
            // addCids("b","c") yields ["a","b","c"].
            val mutableList = payloadMap["cids"]?.let { JsonUtil.asJsonArray(it) }?.toMutableList() ?: mutableListOf()

            mutableList.addAll(cids.mapNotNull { JsonSerializer.encodeJsonElement(it) })

            payloadMap["cids"] = JsonArray(mutableList)
        }

        fun addConsent(value: String): Builder = apply {
            idsBuilder.addConsent(value)
        }

        fun addPVId(pvId: String): Builder = apply {
            add(PVID, pvId)
        }

        fun addPremium(value: Boolean): Builder = apply {
            idsBuilder.addPremium(value)
        }

        fun addRusId(value: Long): Builder = apply {
            idsBuilder.addRusId(value)
        }

        fun addSaid(value: String): Builder = apply {
            idsBuilder.addSaid(value)
        }

        fun addSbr(value: Boolean): Builder = apply {
            idsBuilder.addSbr(value)
        }

        fun addSid(value: String): Builder = apply {
            idsBuilder.addSid(value)
        }

        fun addSite(value: String): Builder = apply {
            add(SITE, value)
        }

        fun addSource(value: String): Builder = apply {
            add(SOURCE, value)
        }

        fun addState(value: String): Builder = apply {
            idsBuilder.addState(value)
        }

        fun addZones(zone: ZoneJsonObjectPayload): Builder {
            return addZones(listOf(zone))
        }

        fun addZones(zones: List<ZoneJsonObjectPayload>): Builder = apply {
            zones.forEach {
                // get validates each zone first, so a zone without width, height and an id makes
                // this throw, and zones are appended, never replaced.
                addJsonObjectIntoArray(ZONES, it.get())
            }
        }

        fun addZones(zones: ZoneJsonObjectPayload.Builder): Builder {
            return addZones(zones.build())
        }

        override fun build(jsonObject: JsonObject): SznJsonObjectPayload {
            return SznJsonObjectPayload(jsonObject)
        }

        override fun build(): SznJsonObjectPayload {
            // The ids object is only included when it has any content
            val ids = idsBuilder.build().payload
            if (ids.isNotEmpty()) {
                // Stored in payloadMap itself, so building again rewrites ids with whatever the
                // ids builder holds by then.
                payloadMap[IDS] = ids
            }

            return super.build()
        }

        fun getConsent(): String? {
            return idsBuilder.consent
        }

        fun replaceZones(zone: ZoneJsonObjectPayload): Builder = apply {
            // Removing the key first makes the following append start a fresh one-element array.
            payloadMap.remove(ZONES)

            addZones(zone)
        }

        companion object {
            const val CONSENT = "consent"
            const val CONSENT_STRING = "consentString"
            const val IDS = "ids"
            const val LOGIN = "login"
            const val PREMIUM = "premium"
            const val PVID = "pvId"
            const val RUS_ID = "rusId"
            const val SAID = "said"
            const val SBR = "sbr"
            const val SID = "sid"
            const val SITE = "site"
            const val SOURCE = "source"
            const val STATE = "state"
            const val ZONES = "zones"
        }
    }

    companion object
}
