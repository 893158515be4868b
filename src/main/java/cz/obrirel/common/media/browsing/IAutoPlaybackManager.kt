/*
 * Declares a handler for custom playback action strings, whose default ignores every action, along
 * with the four action string constants and a lookup from a playback speed to its drawable icon.
 * The enum overload passes its value to the Float overload, which compares it against seven
 * MediaPlaybackSpeed values.
 */
package cz.obrirel.common.media.browsing

import cz.obrirel.common.R
import cz.obrirel.common.media.util.MediaPlaybackSpeed

interface IAutoPlaybackManager {

    /**
     * Implementers override this only if they react to actions, and the action may be null.
     */
    fun handleAutoCustomPlaybackAction(action: String?) {}

    companion object {
        const val AUTO_PLAYBACK_SKIP_AD_ACTION = "cz.obrirel.common.media.action.AUTO_PLAYBACK_SKIP_AD_ACTION"
        const val AUTO_REWIND_ACTION = "cz.obrirel.common.media.action.AUTO_REWIND_ACTION"
        const val AUTO_FAST_FORWARD_ACTION = "cz.obrirel.common.media.action.AUTO_FAST_FORWARD_ACTION"
        const val AUTO_PLAYBACK_SPEED_ACTION = "cz.obrirel.common.media.action.AUTO_PLAYBACK_SPEED_ACTION"

        @Retention(AnnotationRetention.SOURCE)
        annotation class AutoCustomPlaybackActions

        // Returns 0 when the speed matches none of the known playback speeds.
        internal fun getAutoPlaybackSpeedIconRes(speed: Float) = when (speed) {
            // Matching uses exact float equality, so a speed that differs from an enum value by
            // rounding gets no icon.
            MediaPlaybackSpeed.VERY_SLOW.value -> R.drawable.ic_auto_playback_speed_very_slow
            MediaPlaybackSpeed.SLOW.value -> R.drawable.ic_auto_playback_speed_slow
            MediaPlaybackSpeed.DEFAULT.value -> R.drawable.ic_auto_playback_speed_default
            MediaPlaybackSpeed.MILDLY_FASTER.value -> R.drawable.ic_auto_playback_speed_mildly_faster
            MediaPlaybackSpeed.FAST.value -> R.drawable.ic_auto_playback_speed_fast
            MediaPlaybackSpeed.VERY_FAST.value -> R.drawable.ic_auto_playback_speed_very_fast
            MediaPlaybackSpeed.DOUBLE_SPEED.value -> R.drawable.ic_auto_playback_speed_double_speed
            else -> 0
        }

        internal fun getAutoPlaybackSpeedIconRes(speed: MediaPlaybackSpeed) =
            getAutoPlaybackSpeedIconRes(speed.value)
    }
}
