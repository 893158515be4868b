/*
 * Names the kinds of ad response and marks the native ones. Unlike the sibling lookups, get
 * returns null for unknown or null text; for example, get("json_url") gives JSON_URL with isNative
 * true.
 */
package cz.obrirel.ads.model

/**
 * Type of an ad in the ad server's response ("type"); the native ones are drawn by the app's own
 * layouts, the others in a web view.
 */
enum class AdType(val isNative: Boolean) {
    CODE(false),
    CODE_URL(false),
    IFRAME(false),
    IFRAME_URL(false),
    JSON(true),
    JSON_URL(true),
    VAST(true),
    VAST_URL(true),
    EMPTY(false),
    ERROR(false);

    companion object {
        /** The type named by [value] (any case), null when there is none. */
        fun get(value: String?): AdType? = entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
