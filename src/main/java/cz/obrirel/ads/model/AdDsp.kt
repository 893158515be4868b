/*
 * Maps a platform name from text to a constant; the lookup ignores case and falls back to UNKNOWN,
 * so null or unexpected names never throw.
 */
package cz.obrirel.ads.model

/**
 * The demand-side platform that delivered an ad ("dsp" of the ad server's response).
 */
enum class AdDsp {
    UNKNOWN,
    SKLIK,
    APPNEXUS,
    PUBMATIC,
    PUBMATIC2,
    OGAR,
    ONEGAR,
    ADVERT;

    companion object {
        /** The platform named by [value] (any case), UNKNOWN when there is none. */
        fun get(value: String?): AdDsp = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
