/*
 * Default methods on this interface connect a screen's lifecycle to a bound MediaService and keep
 * its mini player bar in step with playback. After init registers the screen as a lifecycle
 * observer, onStateChanged routes create, start, resume and destroy events to the matching
 * handlers. Create registers the screen for mini player visibility changes, start binds when
 * unbound, resume sends the screen to the binder as context, and destroy unbinds and detaches the
 * mini player. afterBind passes the playback manager to the weakly held listeners and then to the
 * screen. Both mini player callbacks set the screen's margin to the linked mini view's measured
 * height when it is shown, or 0 otherwise.
 */
package cz.obrirel.common.media.service

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.common.media.controls.IMediaMiniPlayerControl
import cz.obrirel.common.media.controls.MediaMiniPlayer
import cz.obrirel.common.media.manager.IMediaEnabledContext
import cz.obrirel.common.media.manager.IMediaManagerListener
import cz.obrirel.common.media.manager.IMediaPlaybackManager
import cz.obrirel.common.media.model.IMediaAdModel
import cz.obrirel.common.tts.ITtsEnabledAdapter
import cz.obrirel.common.util.CommonUtil
import java.util.WeakHashMap

/**
 * This screen handles connecting screen to the [MediaService], and binding to a mini player control.
 */
interface IMediaServiceHandlingScreen: IMediaMiniPlayerControl,
    MediaMiniPlayer.IMediaMiniPlayerVisibilityListener, LifecycleEventObserver,
    IMediaEnabledContext, IMediaManagerListener {
    /**
     * Register this as activity lifecycle listener
     */
    fun init(lifecycleOwner: LifecycleOwner) {
        // Until this runs, onStateChanged receives no events, so none of the handlers below run.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Provide using context
     */
    val mediaBindingActivity: Activity?

    fun getActiveTtsAdapter(): ITtsEnabledAdapter? {
        return null
    }

    /**
     * Dispatch lifecycle events to the handling screen callbacks
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Pause, stop and any other events fall into the else branch and are ignored.
        when (event) {
            Lifecycle.Event.ON_CREATE -> onCreateHandlingScreenLifecycle(source)
            Lifecycle.Event.ON_START -> onStartHandlingScreenLifecycle(source)
            Lifecycle.Event.ON_RESUME -> onResumeHandlingScreenLifecycle(source)
            Lifecycle.Event.ON_DESTROY -> onDestroyHandlingScreenLifecycle(source)
            else -> return
        }
    }

    /**
     * Add this as visibility listener of the mini player
     */
    fun onCreateHandlingScreenLifecycle(owner: LifecycleOwner) {
        getMiniPlayerControl()?.addListener(this)
    }

    fun onStartHandlingScreenLifecycle(owner: LifecycleOwner) {
        // Binding happens only when the connection is not yet bound and an activity is available;
        // with a null activity this step does nothing.
        if (!serviceConnection.bound) mediaBindingActivity?.also { bind(it) }
    }

    fun onResumeHandlingScreenLifecycle(owner: LifecycleOwner) {
        if (serviceConnection.bound) {
            // The context is sent again on every resume, and the mini player is then recomputed so
            // it matches the current playback state.
            serviceConnection.mediaBinder?.updateContext(this)
            onMediaMiniPlayerToggle()
        }
    }

    fun onDestroyHandlingScreenLifecycle(owner: LifecycleOwner) {
        // The mini player control is detached from the playback manager even when the connection
        // was never bound.
        if (serviceConnection.bound) {
            mediaBindingActivity?.also { unbind(it) }
        }
        getMiniPlayerControl()?.also {
            mediaPlaybackManager?.removeListener(it)
            onMediaMiniPlayerToggle()
        }
    }

    /**
     * Provide service connection. For callback on media manager ready, see [onMediaManagerReady]
     */
    val serviceConnection: MediaServiceConnection

    /**
     * The manager is read from the connection on every access, so it stays null until the
     * connection holds one.
     */
    override val mediaPlaybackManager: IMediaPlaybackManager?
        get() = serviceConnection.mediaManager.get() as IMediaPlaybackManager?

    /**
     * List of media manager listeners
     */
    var mediaManagerListeners: WeakHashMap<IMediaManagerListener, Any?>

    /**
     * Add listener for media manager to the list
     */
    fun addMediaManagerListener(listener: IMediaManagerListener) {
        // Adding the same listener twice leaves a single entry, because the listener is the map
        // key.
        mediaManagerListeners[listener] = null
    }

    /**
     * Remove listener for media manager from the list
     */
    fun removeMediaManagerListener(listener: IMediaManagerListener) {
        mediaManagerListeners.remove(listener)
    }

    fun linkMiniPlayerControlManually() = false

    /**
     * When service bound, dispatch the media manager to listeners of this class and to this screen.
     * Also update the context of the media binder, if there's one.
     */
    fun afterBind() {
        // When the manager is null, no listener is notified, but the binder context is still
        // updated below.
        mediaPlaybackManager?.let { manager ->
            mediaManagerListeners.keys.forEach {
                it?.onMediaManagerReady(manager)
            }
            onMediaManagerReady(manager)
        }
        serviceConnection.mediaBinder?.updateContext(this)
    }

    /**
     * Check if online media notifications are enabled. Creates the notification channel if it's missing.
     */
    fun isOnlineMediaNotificationsEnabled(context: Context): Boolean {
        // When the first check fails, the result is false and the channel is never looked up or
        // created.
        return CommonUtil.isPermissionAndNotificationsEnabled(context) && run {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val channel = notificationManager?.let {
                val notificationChannel = it.getNotificationChannel("cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID")

                // For a missing channel, the manager is asked to create it and the channel is read
                // again; with no manager it stays null.
                notificationChannel ?: run {
                    mediaPlaybackManager?.createOnlineNotificationChannelIfNeeded(context)
                    it.getNotificationChannel("cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID")
                }
            }

            (channel?.importance ?: NotificationManager.IMPORTANCE_NONE) != NotificationManager.IMPORTANCE_NONE
        }
    }

    override fun onMediaMiniVisibilityChanged(visibility: Int) {
        mediaBindingActivity?.also {
            // Example: a visible mini measured at 120 px gives a margin of 120; any other
            // visibility gives 0. An unmeasured view also gives 0.
            val margin = if (visibility == View.VISIBLE)
                mediaPlaybackManager?.getLinkedMini(it)?.measuredHeight ?: 0
            else
                0
            applyMediaMiniPlayerMargin(margin)
        } ?: return
    }

    override fun onMediaMiniPlayerToggle() {
        mediaBindingActivity?.also {
            mediaPlaybackManager?.getLinkedMini(it)?.apply {
                // Playback state decides the visibility here. Nothing changes when the activity,
                // the manager or the linked mini is null.
                val margin = if (mediaPlaybackManager?.isPlaybackActive() == true) {
                    visibility = View.VISIBLE
                    mediaPlaybackManager?.getLinkedMini(it)?.measuredHeight ?: 0
                } else {
                    visibility = View.GONE
                    0
                }

                applyMediaMiniPlayerMargin(margin)
            }
        } ?: return
    }

    fun bind(context: Context) {
        // BIND_AUTO_CREATE creates the service if it is not already running.
        context.bindService(Intent(context, MediaService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun unbind(context: Context) {
        context.unbindService(serviceConnection)
    }

    /**
     * Show dynamically configured player bar
     */
    fun showMiniplayerIfPossible(): Boolean {
        // Returns true whenever a control exists, even when a null manager means no listener is
        // added.
        getMiniPlayerControl()?.also {
            getMiniPlayerControl()?.visibility = View.VISIBLE
            mediaPlaybackManager?.addListener(it)
            onMediaMiniPlayerToggle()

            return true
        } ?: return false
    }

    /**
     * Hide dynamically configured player bar
     */
    fun hideMiniPlayerIfPossible(): Boolean {
        getMiniPlayerControl()?.also {
            getMiniPlayerControl()?.visibility = View.GONE
            mediaPlaybackManager?.removeListener(it)
            onMediaMiniPlayerToggle()

            return true
        } ?: return false
    }
    /**
     * These callbacks have no default body, so every implementing screen must provide them.
     */
    fun onShowMediaToast(text: String)
    fun onMediaAdClickPerformed(ad: IMediaAdModel)
    fun onMediaPlaybackError(errorCode: Int)
    fun onMediaDownloadError(errorCode: Int)
}
