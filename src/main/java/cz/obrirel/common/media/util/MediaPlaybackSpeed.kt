/*
 * Speeds step by 0.25 from 0.5 to 2.0; the default, 1.0, is also reachable from Java as a static
 * method.
 */
package cz.obrirel.common.media.util

/** Playback speeds offered by the players. */
enum class MediaPlaybackSpeed(val value: Float) {
    VERY_SLOW(0.5f),
    SLOW(0.75f),
    DEFAULT(1.0f),
    MILDLY_FASTER(1.25f),
    FAST(1.5f),
    VERY_FAST(1.75f),
    DOUBLE_SPEED(2.0f);

    companion object {
        @JvmStatic
        fun getDefaultPlaybackSpeed(): Float = DEFAULT.value

        val defaultPlaybackSpeed: Float
            /**
             * The renamed getter avoids a JVM signature clash with the getDefaultPlaybackSpeed
             * method above.
             */
            @JvmName("defaultPlaybackSpeedValue") get() = getDefaultPlaybackSpeed()
    }
}
