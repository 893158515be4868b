/*
 * Builds the preview payload from a dsp name and a numeric crid. check() accepts it only when both
 * keys were set. DSP.get maps a free-form name back to its enum entry.
 */
package cz.obrirel.ads.request.payload

import kotlinx.serialization.json.JsonObject

/**
 * Asks the ad server for one given creative (crid) of a DSP instead of a regular auction.
 */
class PreviewJsonObjectPayload private constructor(payload: JsonObject) : JsonObjectPayload(payload) {

    override fun check(): Boolean {
        // Both keys are required; a payload with only dsp or only crid fails.
        return contains(Builder.KEY_DSP) && contains(Builder.KEY_CRID)
    }

    enum class DSP(val value: String) {
        ADVERT("advert");

        companion object {
            /**
             * Compares case-insensitively, so "Advert" and "ADVERT" both give ADVERT. null or an
             * unknown name gives null.
             */
            fun get(value: String?): DSP? = entries.firstOrNull { it.value.equals(value, ignoreCase = true) }
        }
    }

    class Builder : JsonObjectPayload.Builder<PreviewJsonObjectPayload>() {

        fun addDSP(value: DSP): Builder = apply {
            // Stores the lower-case wire name "advert", not the enum's name.
            add(KEY_DSP, value.value)
        }

        fun addCrid(value: Int): Builder = apply {
            add(KEY_CRID, value)
        }

        override fun build(jsonObject: JsonObject): PreviewJsonObjectPayload {
            return PreviewJsonObjectPayload(jsonObject)
        }

        companion object {
            const val KEY_DSP = "dsp"
            const val KEY_CRID = "crid"
        }
    }
}
