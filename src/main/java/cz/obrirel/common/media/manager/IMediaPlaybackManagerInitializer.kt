package cz.obrirel.common.media.manager

import android.app.Notification
import android.support.v4.media.session.MediaSessionCompat
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * The playback manager calls back into the hosting service through this interface, for
 * notifications, foreground state and browser roots.
 */
interface IMediaPlaybackManagerInitializer : IMediaManagerInitializer {
    /**
     * Provides access to root media-browsing content object defining the structures
     * and content to be displayed in Android Auto
     *
     * @return MediaBrowsingDataProvider instance
     */
    val mediaDataProvider: MediaBrowsingDataProvider?

    /**
     * Provides access to MediaSessionCompat of this app
     *
     * @return MediaSessionCompat instance
     */
    val mediaSessionCompat: MediaSessionCompat

    /**
     * Will be called whenever the playback notification is invoked by the IMediaPlaybackManager
     *
     * @param notification New notification to display
     * @param notificationId NotificationManager placement id
     * @param model Currently played model (null for the online notice that ends a live article)
     * @param keepInForeground Whether the service should keep in foreground mode
     */
    fun onMediaNotificationUpdate(
        notification: Notification,
        notificationId: Int,
        model: IBaseMediaModel?,
        keepInForeground: Boolean = true
    )

    /**
     *
     *
     * This is called when playback starts. Any first-run things that need to be handled go here
     * such as visual responses, action buttons in a notification, etc
     *
     *
     *
     */
    fun onStartPlayback()

    /**
     *
     *
     * This is called when playback stops entirely. So swipe dismisses or stop actions. This can
     * also be used to stop any playback processes that have started.
     *
     *
     *
     */
    fun onStopPlayback(removeNotification: Boolean)
    /**
     * Used to raise the service to foreground with the given notification id and notification.
     */
    fun doStartForeground(notificationId: Int, notification: Notification)
    /**
     * The flag controls whether the notification is removed when the service leaves foreground.
     */
    fun doStopForeground(removeNotification: Boolean)
    /**
     * The vararg may be empty.
     */
    fun reloadMediaBrowserRoots(vararg parentIds: String)
}
