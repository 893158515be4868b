/*
 * Collects shared keys and values for media playback: notification ids and channel ids, intent
 * action names, ad position markers, notification importance levels and launch activity keys.
 */
package cz.obrirel.common.media

import android.app.NotificationManager

object MediaConstants {
    @JvmStatic
    val MEDIA_NOTIFICATION_ID = Math.abs(1739043180)

    @JvmStatic
    val MEDIA_NOTIFICATION_CHANNEL_ID = "cz.obrirel.common.media.MEDIA_NOTIFICATION_CHANNEL_ID"

    @JvmStatic
    val MEDIA_ONLINE_NOTIFICATION_ID = Math.abs(174511078)

    const val MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID = "cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID"

    /**
     * Math.abs makes this id positive, here 1059054175; the two literals above are already
     * positive.
     */
    @JvmStatic
    val MEDIA_THROWAWAY_NOTIFICATION_ID = Math.abs(-1059054175)

    const val MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID = "cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID"

    val PODCAST_DEFAULT_AD_SITE = "https://podcasts.example/"

    @JvmStatic
    val PODCAST_CAST_CONTEXT_ID = "cz.obrirel.common.media.PODCAST_CAST_CONTEXT_ID"

    /**
     * Internal, so these intent keys are visible only inside this module.
     */
    internal const val MEDIA_NOTIFICATION_INTENT_ID = "cz.obrirel.common.media.action.INTENT_ID"
    internal const val MEDIA_NOTIFICATION_ONLINE_ID = "cz.obrirel.common.media.action.ONLINE_ID"
    internal const val MEDIA_NOTIFICATION_ACTION = "cz.obrirel.common.media.action.NOTIFICATION_ACTION"
    internal const val MEDIA_NOTIFICATION_CUSTOM_ACTION = "cz.obrirel.common.media.action.NOTIFICATION_CUSTOM_ACTION"
    internal const val MEDIA_NOTIFICATION_ACTIVITY_LAUNCH = "cz.obrirel.common.media.action.ACTIVITY_LAUNCH"

    /**
     * MEDIA_AD_NOT_SKIPPABLE and MEDIA_AD_END_POSITION share Long.MIN_VALUE, and
     * MEDIA_AD_UNKNOWN_POSITION is one above it, so all three sit below any non-negative playback
     * position.
     */
    const val MEDIA_AD_NOT_SKIPPABLE = Long.MIN_VALUE
    const val MEDIA_AD_UNKNOWN_POSITION = -Long.MAX_VALUE
    const val MEDIA_AD_END_POSITION = Long.MIN_VALUE

    /**
     * The online playback channel uses the default NotificationManager importance, the other
     * playback channel low importance.
     */
    const val ONLINE_PLAYBACK_NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT
    const val MEDIA_PLAYBACK_NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_LOW

    const val DEFAULT_MEDIA_LAUNCH_ACTIVITY = "DEFAULT_MEDIA_LAUNCH_ACTIVITY"

    const val PODCAST_ACTIVITY = "PODCAST_ACTIVITY"

    const val TTS_ACTIVITY = "TTS_ACTIVITY"

    const val ONLINE_TTS_ACTIVITY = "ONLINE_TTS_ACTIVITY"

    const val DEFAULT_PLAYBACK_START_POSITION = 0L

    /** Marks an Int that holds a playback context type (MediaPlaybackContext.type()). */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlaybackContext
}
