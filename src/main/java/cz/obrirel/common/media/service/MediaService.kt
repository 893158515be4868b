/*
 * Runs the media browser and playback service. onCreate builds the media session, the browsing
 * data provider and loader, and the playback manager. Browse and search requests run on an IO
 * coroutine scope, while notification and media-button intents are routed to the session callback
 * or the manager. Four atomic flags coordinate foreground state: serviceStarted gates notification
 * updates, inForeground and foregroundReady follow startForeground, and stopPlaybackPending holds
 * a stop request until the service has gone foreground. Binds with the media browser action get
 * the standard binder, and any other bind gets a MediaBinder.
 */
package cz.obrirel.common.media.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.media.MediaBrowserServiceCompat
import androidx.media.MediaSessionManager
import androidx.media.session.MediaButtonReceiver

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.browsing.IMediaBrowsingDataLoaderInitializer
import cz.obrirel.common.media.browsing.IMediaBrowsingHandler
import cz.obrirel.common.media.browsing.MediaBrowsingDataLoader
import cz.obrirel.common.media.browsing.MediaBrowsingDataProvider
import cz.obrirel.common.media.manager.IMediaPlaybackManagerInitializer
import cz.obrirel.common.media.manager.IMediaSessionToken
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.user.SznUserProvider

import receiver.NoisyReceiver

import app.media.loadChildrenCoroutine
import app.media.MediaSessionCallback
import app.media.searchCoroutine
import app.media.UserChangedLambda

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class MediaService : MediaBrowserServiceCompat(), LifecycleOwner, IMediaSessionToken,
    IMediaPlaybackManagerInitializer, IMediaBrowsingHandler, IMediaBrowsingDataLoaderInitializer {

    /**
     * Fed before super in onCreate, onBind, onStartCommand and onDestroy, so the lifecycle seen by
     * observers, such as the user observer registered in onCreate, follows the service.
     */
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    /**
     * These three fields are assigned in onCreate and never reset to null here; the non-null
     * getters below throw if they are read before onCreate.
     */
    internal var mediaPlaybackManager: MediaPlaybackManager? = null
    internal var browsingDataLoader: MediaBrowsingDataLoader? = null
    internal var browsingDataProvider: MediaBrowsingDataProvider? = null
    private var mediaSession: MediaSessionCompat? = null

    /**
     * Shared by the media session and by the notification actions in onStartCommand, so both paths
     * run the same play, pause and skip handling.
     */
    private val sessionCallback: MediaSessionCallback = MediaSessionCallback(this)

    /**
     * Cancelled in onDestroy, which also cancels any load or search coroutine that has not yet
     * finished.
     */
    override val scope = CoroutineScope(Dispatchers.IO + Job())

    private val noisyIntentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
    /**
     * Registered in onCreate and unregistered in onDestroy, both inside try blocks.
     */
    private val noisyReceiver = NoisyReceiver(this)

    /**
     * Set when this service calls startService or startForegroundService on itself, which
     * onStartPlayback does through ContextCompat; cleared in stopService. While it is false,
     * onMediaNotificationUpdate drops every update.
     */
    private val serviceStarted: AtomicBoolean = AtomicBoolean(false)
    /**
     * True between doStartForeground and doStopForeground.
     */
    private val inForeground: AtomicBoolean = AtomicBoolean(false)
    /**
     * Set once startForeground has returned and cleared only by stopService, so onStopPlayback can
     * tell whether the service has ever been foreground.
     */
    private val foregroundReady: AtomicBoolean = AtomicBoolean(false)
    /**
     * Holds a stop request that arrived before foregroundReady was set; doStartForeground and
     * onMediaNotificationUpdate check it and replay onStopPlayback(true).
     */
    private val stopPlaybackPending: AtomicBoolean = AtomicBoolean(false)

    companion object {

        // Companion state, so it is shared by every instance in the process; onGetRoot reads it.
        private var playbackResumptionEnabled = false

        private const val sessionTag = "MediaService"

        fun setPlaybackResumptionEnabled(enable: Boolean) {
            this.playbackResumptionEnabled = enable
        }
    }

    /**
     * Each id goes through the overridden notifyChildrenChanged, so its cache entry and any
     * tag-mapped ids are handled too.
     */
    override fun reloadMediaBrowserRoots(vararg parentIds: String) {
        parentIds.forEach { notifyChildrenChanged(it) }
    }

    /**
     * A foreground start must be followed by startForeground; that call comes from
     * onMediaNotificationUpdate, which runs doStartForeground while the service is not yet
     * foreground.
     */
    override fun onStartPlayback() {
        ContextCompat.startForegroundService(this, Intent(this, MediaService::class.java))
    }

    /**
     * Example: onStopPlayback(false) before any notification only sets the pending flag. The next
     * doStartForeground then calls onStopPlayback(true), which removes the notification and stops
     * the service.
     */
    override fun onStopPlayback(removeNotification: Boolean) {
        if (foregroundReady.get()) {
            stopPlaybackPending.set(false)
            doStopForeground(removeNotification)
            stopSelf()
        } else {
            stopPlaybackPending.set(true)
        }
    }

    override val mediaDataProvider: MediaBrowsingDataProvider
        get() = browsingDataProvider!!

    override val mediaManager: MediaPlaybackManager
        get() = mediaPlaybackManager!!

    override val mediaSessionCompat: MediaSessionCompat
        get() = mediaSession!!

    override fun getMediaSessionToken(): MediaSessionCompat.Token = mediaSession!!.sessionToken

    override fun refreshCustomPlaybackActions() {
        mediaPlaybackManager?.resetCustomPlaybackActions()
    }

    override fun getAdsMidRollPositions(mediaDurationMs: Long): IntArray {
        return mediaDataProvider.getAdMidRollPositions(mediaDurationMs)
    }

    override val adsSiteParam: String?
        get() = mediaDataProvider.adsSiteParam

    override val adsEnabled: Boolean
        get() = mediaDataProvider.adsEnabled

    /**
     * Use to update notification on all service status
     */
    override fun onMediaNotificationUpdate(notification: Notification, notificationId: Int, model: IBaseMediaModel?, keepInForeground: Boolean) {
        // Updates that arrive before the service has started itself are ignored.
        if (!serviceStarted.get()) return
        // The first update promotes the service to foreground with this notification, and later
        // updates repost it under the same id.
        if (!inForeground.get()) {
            doStartForeground(notificationId, notification)
        } else {
            NotificationManagerCompat.from(this).notify(notificationId, notification)
        }
        // A queued stop takes precedence over keepInForeground and removes the notification.
        // Otherwise, when keepInForeground is false, the service leaves foreground but keeps the
        // notification posted.
        if (stopPlaybackPending.get()) {
            onStopPlayback(true)
        } else if (!keepInForeground) {
            doStopForeground(false)
        }
    }

    /* LifecycleOwner interface */

    override val lifecycle: Lifecycle
        get() = lifecycleDispatcher.lifecycle

    /* getters */
    override val context: Context
        get() = this

    override val lifecycleOwner: LifecycleOwner
        get() = this

    /* end of getters */

    /* service start */

    override fun startService(service: Intent?): ComponentName? {
        // Both start overrides mark the service as started before delegating.
        serviceStarted.set(true)
        return super.startService(service)
    }

    override fun startForegroundService(service: Intent?): ComponentName? {
        serviceStarted.set(true)
        return super.startForegroundService(service)
    }

    override fun stopService(name: Intent?): Boolean {
        // All four flags are reset, so a later start begins from the not-started, not-foreground
        // state.
        serviceStarted.set(false)
        inForeground.set(false)
        foregroundReady.set(false)
        stopPlaybackPending.set(false)
        return super.stopService(name)
    }

    /* overrides */

    override fun onBind(intent: Intent): IBinder? {
        lifecycleDispatcher.onServicePreSuperOnBind()
        // SERVICE_INTERFACE is the bind action that MediaBrowserServiceCompat answers with its own
        // binder.
        return if (SERVICE_INTERFACE == intent.action) {
            //allow MediaBrowserService bind normally
            super.onBind(intent)
        } else {
            //we return custom MediaBinder here so we can interact with media client
            MediaBinder(this)
        }
    }

    override fun onCreate() {
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()

        mediaSession = MediaSessionCompat(this, sessionTag)

        // Publishing the session token here lets browser clients connect to this session.
        sessionToken = mediaSession?.sessionToken

        mediaSession?.setCallback(sessionCallback)

        browsingDataProvider = MediaBrowsingDataProvider.getBrowsingDataProvider(this)
        mediaPlaybackManager = MediaPlaybackManager(this)
        browsingDataLoader = MediaBrowsingDataLoader(this)
        // Observing with this service as owner ties the observer to the service lifecycle.
        SznUserProvider.getInstance(this).userLD.observe(this, UserChangedLambda(this))
        try {
            registerReceiver(noisyReceiver, noisyIntentFilter)
        } catch (e: Exception) {
            //something went terribly wrong
        }
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // With resumption disabled, a system UI request carrying the recent-media hint gets null,
        // which refuses the connection. Other clients, and system UI without that hint, get the
        // loader's root, or null if the loader is missing.
        if (!playbackResumptionEnabled) {
            if ("com.android.systemui" == clientPackageName && rootHints?.containsKey("android.service.media.extra.RECENT") == true) {
                return null
            }
        }
        return browsingDataLoader?.getRoot(clientPackageName, clientUid, rootHints)
    }

    override fun onLoadChildren(parentId: String, result: Result<List<MediaItem>>) {
        //detach so the result can be sent later from the coroutine
        result.detach()
        // The detached result goes to loadChildrenCoroutine together with this service.
        scope.launch { loadChildrenCoroutine(this@MediaService, parentId, result) }
    }

    override fun onSearch(query: String, extras: Bundle?, result: Result<List<MediaItem>>) {
        //detach so the result can be sent later from the coroutine
        result.detach()
        // The detached result goes to searchCoroutine in the same way.
        scope.launch { searchCoroutine(this@MediaService, query, result) }
    }

    /**
     * The parent's cache entry is cleared first, so the re-query gets fresh children. Each real id
     * mapped from the tag is notified before parentId itself; when the mapping is null, only
     * parentId is notified.
     */
    override fun notifyChildrenChanged(parentId: String) {
        //check if we also need to clear cache for any related tag sub-dirs
        browsingDataLoader?.clearFromCache(parentId)
        browsingDataLoader?.getRealIdsFromTag(parentId)?.forEach {
            // Calling super rather than this override keeps the mapped ids from being cleared or
            // expanded again.
            super.notifyChildrenChanged(it)
        }
        super.notifyChildrenChanged(parentId)
    }

    override fun notifyChildrenChanged(parentId: String, options: Bundle) {
        //check if we also need to clear cache for any related tag sub-dirs
        browsingDataLoader?.clearFromCache(parentId)
        // Same as the one-argument form, with options passed to every notification.
        browsingDataLoader?.getRealIdsFromTag(parentId)?.forEach {
            super.notifyChildrenChanged(it, options)
        }
        super.notifyChildrenChanged(parentId, options)
    }

    /**
     * Calls notifyChildrenChanged for all IDs that are or were previously associated with given TAG
     */
    override fun notifyChildrenChanged(
        remoteUserInfo: MediaSessionManager.RemoteUserInfo,
        parentId: String, options: Bundle
    ) {
        //check if we also need to clear cache for any related tag sub-dirs
        browsingDataLoader?.clearFromCache(parentId)
        // Same as the other forms, but the notifications go only to the given remote client.
        browsingDataLoader?.getRealIdsFromTag(parentId)?.forEach {
            super.notifyChildrenChanged(remoteUserInfo, it, options)
        }
        super.notifyChildrenChanged(remoteUserInfo, parentId, options)
    }

    /* Lifecycle */

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lifecycleDispatcher.onServicePreSuperOnStart()
        // A null intent skips all handling and goes straight to super.
        intent?.let {
            when (it.action) {
                "cz.obrirel.common.media.action.NOTIFICATION_ACTION" -> {
                    // The Int.MIN_VALUE default sends an intent without the extra to the ignored
                    // branch.
                    val action = it.getIntExtra(
                        "cz.obrirel.common.media.action.NOTIFICATION_ACTION",
                        Int.MIN_VALUE
                    )
                    // Codes 1 to 6 go through sessionCallback, so they behave like session
                    // transport controls; codes 0 and 7 call the manager directly.
                    when (action) {
                        0 -> {
                            mediaPlaybackManager?.stop()
                        }

                        1 -> {
                            sessionCallback.onPlay()
                        }

                        2 -> {
                            sessionCallback.onPause()
                        }

                        3 -> {
                            sessionCallback.onSkipToPrevious()
                        }

                        4 -> {
                            sessionCallback.onSkipToNext()
                        }

                        5 -> {
                            sessionCallback.onRewind()
                        }

                        6 -> {
                            sessionCallback.onFastForward()
                        }

                        7 -> {
                            mediaPlaybackManager?.skipAd()
                        }

                        else -> {
                            //negative or unknown values are ignored
                        }
                    }
                }
                "cz.obrirel.common.media.action.NOTIFICATION_CUSTOM_ACTION" -> {
                    val customAction = it.getStringExtra("cz.obrirel.common.media.action.NOTIFICATION_CUSTOM_ACTION")
                    // An intent without the string extra is ignored.
                    if (customAction != null) {
                        mediaDataProvider.handleCustomPlaybackAction(customAction)
                    }
                }
                Intent.ACTION_MEDIA_BUTTON -> {
                    // Forwards the key event to the session and returns it; the result is null
                    // when the session is null or the intent carries no key event.
                    val safeEvent = MediaButtonReceiver.handleIntent(mediaSession, it)
                    if (inForeground.get()) {
                        //we could have some action to handle
                    } else {
                        // Outside foreground, a button the current state cannot act on still leads
                        // to a foreground cycle. Unknown keys map to 0, and a missing manager
                        // gives allowedActions 0, so either case ANDs to 0. Example: PAUSE maps to
                        // ACTION_PAUSE, and if the state's actions lack that bit, the throwaway
                        // notification is shown.
                        val skipTo = {
                            //check whether the pressed key maps to an allowed playback action
                            if (safeEvent != null) {
                                val allowedActions =
                                    mediaPlaybackManager?.playbackState?.actions ?: 0L
                                val realAction = when (safeEvent.keyCode) {
                                    KeyEvent.KEYCODE_MEDIA_STOP -> PlaybackStateCompat.ACTION_STOP
                                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> PlaybackStateCompat.ACTION_PLAY_PAUSE
                                    KeyEvent.KEYCODE_MEDIA_PLAY -> PlaybackStateCompat.ACTION_PLAY
                                    KeyEvent.KEYCODE_MEDIA_PAUSE -> PlaybackStateCompat.ACTION_PAUSE
                                    KeyEvent.KEYCODE_MEDIA_NEXT -> PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                                    KeyEvent.KEYCODE_MEDIA_REWIND -> PlaybackStateCompat.ACTION_REWIND
                                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> PlaybackStateCompat.ACTION_FAST_FORWARD
                                    else -> 0L
                                }
                                if ((allowedActions and realAction) == 0L) {
                                    showThrowawayNotification()
                                }
                            } else {
                                //probably external device pressed button or something else went wrong
                                showThrowawayNotification()
                            }
                        }
                        skipTo()
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        // The manager is stopped and released before the session is deactivated and released, and
        // the scope is cancelled just before super.onDestroy.
        mediaPlaybackManager?.stop()
        mediaPlaybackManager?.release()
        mediaSession?.isActive = false
        mediaSession?.release()
        try {
            unregisterReceiver(noisyReceiver)
        } catch (e: Exception) {
            //probably not registered
        }
        scope.cancel()
        super.onDestroy()

    }

    @SuppressLint("InlinedApi")
    private fun showThrowawayNotification() {
        val notificationManager = NotificationManagerCompat.from(this)
        if (notificationManager.getNotificationChannel("cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID") == null) {
            val channelString = context.getString(R.string.throwaway_notification_channel)
            val notificationChannel = NotificationChannel(
                "cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID",
                channelString,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.setSound(null, null)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val appInfo = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        // The title is the application's label.
        val title = packageManager.getApplicationLabel(appInfo)
        val text = getString(R.string.throwaway_notification_text)
        val throwaway = NotificationCompat.Builder(
            this,
            "cz.obrirel.common.media.MEDIA_THROWAWAY_NOTIFICATION_CHANNEL_ID"
        )
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setSilent(true)
            .setSound(null)
            .setAutoCancel(true)
            .setSmallIcon(R.drawable.ic_podcast)
            .setContentTitle(title)
            .setContentText(text)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setStyle(NotificationCompat.BigTextStyle())
            .build()
        doStartForeground(MediaConstants.MEDIA_THROWAWAY_NOTIFICATION_ID, throwaway)
        doStopForeground(true)
    }

    override fun doStartForeground(notificationId: Int, notification: Notification) {
        // inForeground is set before startForeground, but foregroundReady only after it returns,
        // so if startForeground throws, foregroundReady stays false.
        inForeground.set(true)
        startForeground(notificationId, notification)
        foregroundReady.set(true)
        if (stopPlaybackPending.get()) {
            onStopPlayback(true)
        }
    }

    override fun doStopForeground(removeNotification: Boolean) {
        // inForeground is read before it is reset. The two media notification ids are cancelled
        // only when removal is requested and the service was not foreground.
        stopForeground(removeNotification)
        //remove notification when service has not started, but we did not even begin started as foreground yet
        if (!inForeground.get() && removeNotification) {
            NotificationManagerCompat.from(this).cancel(MediaConstants.MEDIA_NOTIFICATION_ID)
            NotificationManagerCompat.from(this).cancel(MediaConstants.MEDIA_ONLINE_NOTIFICATION_ID)
        }
        inForeground.set(false)
    }


    /**
     * Binder returned for binds without the browser action. It holds the service weakly, so
     * getMediaService returns null once the service has been collected.
     */
    class MediaBinder(ctx: MediaService) : Binder() {

        private val mediaService = WeakReference<MediaService>(ctx)

        fun updateContext(mediaHandler: IMediaServiceHandlingScreen) {
            // Does nothing when the service or its manager is gone.
            getMediaService()?.mediaPlaybackManager?.setMediaHandlingScreen(mediaHandler)
        }

        fun getMediaService(): MediaService? {
            return mediaService.get()
        }

    }

}
