/*
 * Turns a native ad's type text into a constant, ignoring case; null or unknown text gives
 * UNKNOWN, and get("banner") gives BANNER.
 */
package cz.obrirel.ads.model

/**
 * Type of a native ad entry ("adType" of a native ad's JSON).
 */
enum class NativeType {
    UNKNOWN,
    VAST,
    ADVERT,
    COMBINED,
    SHOP,
    BANNER,
    DRTG,
    DYNAMIC_BANNER;

    companion object {
        /** The type named by [value] (any case), UNKNOWN when there is none. */
        fun get(value: String?): NativeType = entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
