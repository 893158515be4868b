package cz.obrirel.exo2.iface

import android.content.Context

/**
 * Creator of [Exo2Builder]
 */
interface Initializer {
    /**
     * @return instance of ListenersHolder if [playerHandleMediaSession] is `true`.
     */
    val initListenersHolder: ListenersHolder?
        get() = null

    /**
     * Create description/strings for notification.
     *
     * @return instance of [MediaSessionConstruction] if [playerHandleMediaSession] is `true`.
     */
    val mediaSessionConstruction: MediaSessionConstruction?
        get() = null

    /**
     * Create notification data.
     *
     * @return instance of [NotificationConstruction] if [playerHandleNotification] is `true`.
     */
    val notificationConstruction: NotificationConstruction?
        get() = null

    /**
     * @return context.
     */
    val context: Context

    /**
     * Get tag for which is used in [com.google.android.exoplayer2.util.Log].
     *
     * @return Log tag of `null`. If null, then use default.
     */
    val eventLoggerTag: String?
        get() = null

    /**
     * Application context.
     *
     * @return Android application specific global context.
     */
    val appContext: Context
        get() = context.applicationContext

    /**
     * @return `true` if event logger is enabled.
     */
    fun isEventLoggerEnable(): Boolean {
        // Event logging is off unless an implementation overrides this.
        return false
    }

    /**
     * @return `true` if [ExoPlayer] can handle becomingNoisy.
     */
    fun hasPlayerHandleBecomingNoisy(): Boolean {
        return true
    }

    /**
     * @return `true` if Cast should be enabled.
     */
    fun hasPlayerHandleCast(): Boolean {
        // Every capability flag below defaults to true, so the player handles each feature unless
        // an implementation opts out.
        return true
    }

    /**
     * @return `true` if [MediaController] can handle analytics.
     */
    fun hasPlayerHandleAnalytics(): Boolean {
        return true
    }

    /**
     * @return ID of cast context.
     */
    val castContextId: String
        get() = hashCode().toString()

    /**
     * @return `true` if [SimpleExoPlayer] for media player can handle notification.
     */
    fun hasPlayerHandleNotification(): Boolean {
        return true
    }

    /**
     * @return `true` if [SimpleExoPlayer] for media player can handle media session.
     */
    fun hasPlayerHandleMediaSession(): Boolean {
        return true
    }

    /**
     * @return `true` if [SimpleExoPlayer] can handle audioFocus.
     */
    fun hasPlayerHandleAudioFocus(): Boolean {
        return true
    }

    /**
     * @return `true` if [ExoPlayer] can handle ad click.
     */
    fun hasPlayerHandleAdClicks(): Boolean {
        return true
    }
}
