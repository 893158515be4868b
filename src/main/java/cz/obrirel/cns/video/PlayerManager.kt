package cz.obrirel.cns.video

import android.app.PendingIntent
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.annotation.CallSuper
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import cz.obrirel.cns.stat.CnsStatUtilImpl
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.MediaSessionConstruction
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.widget.Exo2PlayerView
import java.lang.ref.WeakReference

/**
 * Holds the [Playback] instance and manages its widgets, fullscreen and mini player.
 */
abstract class PlayerManager(context: Context) : Initializer, PlayerListener,
    LifecycleEventObserver {

    /**
     * Weak reference, so the manager does not keep the context alive.
     */
    val contextRef = WeakReference(context)

    /**
     * Internal [Playback] instance.
     */
    val playback: Playback = SznExo2.createPlayback(this)

    var handlingScreen: IVideoHandlingScreen<*>? = null

    var originalOrientation: Int = -1
    var originalSystemBarBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

    open var fullscreenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE

    // cached playback positions and parameters, keyed by media link
    val mediaPositions: HashMap<String?, Long> = hashMapOf()
    val mediaPlaybackParams: HashMap<String?, SznPlaybackParameters?> = hashMapOf()

    init {
        playback.listenersHolder.registerListener(this)
    }

    val exoPlayback: Playback
        get() = playback

    val videoHandlingScreen: IVideoHandlingScreen<*>?
        get() = handlingScreen

    fun clearCache() {
        mediaPositions.clear()
        mediaPlaybackParams.clear()
    }

    open fun cacheCurrentPlaybackParameters() {
        val currentMedia = playback.currentMedia ?: return

        // Positions and parameters are keyed by media link, so two media objects with the same
        // link share one cache entry.
        mediaPositions[currentMedia.mediaLink] = playback.playbackStates.contentPositionMs
        mediaPlaybackParams[currentMedia.mediaLink] = playback.playbackParameters
    }

    fun cachePlaybackPositionForMedia(media: Media, position: Long) {
        mediaPositions[media.mediaLink] = position
    }

    fun cachePlaybackParamsForMedia(media: Media, playbackParameters: SznPlaybackParameters?) {
        mediaPlaybackParams[media.mediaLink] = playbackParameters
    }

    fun getCachedPlaybackPositionForMedia(media: Media): Long {
        // Uncached media starts at position 0.
        return mediaPositions[media.mediaLink] ?: 0L
    }

    fun getCachedPlaybackParamsForMedia(media: Media): SznPlaybackParameters? {
        return mediaPlaybackParams[media.mediaLink]
    }

    /**
     * This determines if the player should handle audiofocus.
     */
    override fun hasPlayerHandleAudioFocus(): Boolean = true

    /**
     * This determines if the player should handle broadcast receiver to detect that audio
     * output is becoming noisy, e.g. headset disconnected, etc.
     */
    override fun hasPlayerHandleBecomingNoisy(): Boolean = true

    /**
     * This determines if the player should handle analytics
     */
    override fun hasPlayerHandleAnalytics(): Boolean = true

    /**
     * This determines if the player should handle mediaSession (usually shows playback controls on lockscreen and/or statusbar)
     */
    override fun hasPlayerHandleMediaSession(): Boolean = true

    /**
     * This determines if the player should handle statusbar notifications and MediaStyle Service
     */
    override fun hasPlayerHandleNotification(): Boolean = true

    /**
     * Uses the simple class name as the log tag.
     */
    override val logTag: String
        get() = this::class.java.simpleName

    override val eventLoggerTag: String
        get() = this::class.java.simpleName

    override val isPrintIntoLogcat: Boolean
        get() = false

    override fun isEventLoggerEnable(): Boolean {
       return false
    }

    override val context: Context
        // The context is held weakly; once it is collected, every call that needs it throws
        // IllegalStateException.
        get() = contextRef.get() ?: throw IllegalStateException("Context cannot be null.")

    /**
     * Intent launched when the media notification is clicked. Defaults to the launch intent
     * of the application; subclasses may provide their own.
     */
    open fun getContentIntent(): PendingIntent? = PendingIntent.getActivity(
        context,
        0,
        context.packageManager.getLaunchIntentForPackage(context.packageName),
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    override val mediaSessionConstruction: MediaSessionConstruction
        get() = object : MediaSessionConstruction {
            override val activityIntent: PendingIntent?
                get() = getContentIntent()
            /**
             * The id comes from the hash code of this anonymous object, so each call to
             * mediaSessionConstruction yields a new id.
             */
            override val sessionId: String
                get() = this.hashCode().toString()
        }

    /**
     * Validates if a given instance of [IVideoPlayer] (most often PlayerHolder) is the same as the
     * Media used for current playback. If so, it can continue in persisting valid playback state.
     */
    fun isActivePlayer(player: IVideoPlayer): Boolean {
        return playback.playbackStates.let {
            val isPlaying = it.isPlaying
            val isBuffering = it.playbackState == Player.STATE_BUFFERING
            val isCasting = it.isCasting

            // A player counts as active only while its media is the current one and playback is
            // playing or buffering, and never while casting.
            playback.currentMedia != null && player.playerMedia == playback.currentMedia && (isPlaying || isBuffering) && !isCasting
        }
    }

    override fun onContentPlay(hit: Hit) {
        super.onContentPlay(hit)
        CnsStatUtilImpl.hitPlayVideo(hit.videoName)
    }

    override fun onCastActivated(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onCastActivated(playbackStatesSnapshot);
        handlingScreen?.onActivePlayerChanged()
    }

    override fun onPlaybackStateChange(
        state: Int,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onPlaybackStateChange(state, playbackStatesSnapshot)

        // On idle the notification is disconnected and, unless casting, the current media is set
        // again from position 0, so a new play starts from the beginning.
        if (state == Player.STATE_IDLE) {
            playback.toggleNotificationPlayerConnection(false)
            // set the current media again from its start
            if (!playbackStatesSnapshot.isCasting) {
                playback.currentMedia?.also {
                    playback.setMedia(it, 0L)
                }
            }
            handlingScreen?.onActivePlayerChanged()
        }
    }

    override fun onIsPlayingChange(
        isPlaying: Boolean,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onIsPlayingChange(isPlaying, playbackStatesSnapshot)
        if (isPlaying) {
            if (!playbackStatesSnapshot.isCasting) {
                // if no player of the handling screen is the active one, pause the playback
                if (!(handlingScreen?.players
                        ?.any { isActivePlayer(it) } ?: false)
                ) {
                    playback.pause()
                }
                handlingScreen?.onActivePlayerChanged()
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                // While casting, playback continues in the background, so pause and the
                // notification and session teardown are skipped.
                if (!playback.playbackStates.isCasting) {
                    playback.pause()
                    playback.toggleNotificationPlayerConnection(false)
                    playback.toggleMediaSessionControls(false)
                }
            }

            Lifecycle.Event.ON_RESUME -> {
                playback.toggleNotificationPlayerConnection(true)
                playback.toggleMediaSessionControls(true)
                handlingScreen?.onActivePlayerChanged()
            }

            Lifecycle.Event.ON_DESTROY -> {
                // The listener is unregistered before stop and release so the manager gets no
                // callbacks from the torn-down playback; the caches are cleared last.
                playback.listenersHolder.unregisterListener(this)
                playback.stop()
                playback.release()
                clearCache()
            }

            else -> {
                /* NO OP */
            }
        }
    }

    /**
     * Sets screen for managing and displaying videos. Must be called for managed initialization.
     */
    @CallSuper
    open fun setVideoHandlingScreen(handlingScreen: IVideoHandlingScreen<*>) {
        this.handlingScreen = handlingScreen
        fullscreenView?.setManager(this)
        videoMiniPlayer?.setManager(this)
        // The manager observes the screen's lifecycle here, so pause, resume and destroy are only
        // handled after this call.
        handlingScreen.playerLifecycle?.addObserver(this)
    }

    /**
     * Attaches [media] to [playerWidget] unless it already is the current media, restoring
     * its cached playback position and parameters.
     *
     * example:
     *  manager.requestPlayback(
     *   media,
     *   playerHolder.getPlayerWidget(),
     *   autoPlay = true
     * )
     */
    fun requestPlayback(
        media: Media,
        playerWidget: PlayerWidget,
        autoPlay: Boolean = true
    ) {
        // Requesting the media that is already current does nothing, so its position and widget
        // stay as they are.
        if (playback.currentMedia != media) {
            // release the fullscreen view if it currently holds the playback
            if (playback.playerWidget == fullscreenView?.widget) {
                hideFullScreen()
            }
            // release the mini player if it currently holds the playback
            if (playback.playerWidget == videoMiniPlayer?.widget) {
                hideMiniPlayer()
            }

            handlingScreen?.onActivePlayerChanged()
            // we also want to make sure our current media playback continues from where it was relative to the switching
            cacheCurrentPlaybackParameters()

            // if there was no player yet, we simply create a new one
            val previousWidget: PlayerWidget? = playback.playerWidget

            // Media without a cached position starts at 0; missing parameters stay null.
            val mediaPosition = mediaPositions[media.mediaLink] ?: 0L
            val playbackParameters = mediaPlaybackParams[media.mediaLink]

            // With no widget yet, the view is attached and the media set before the shared
            // setMedia below, so setMedia runs twice on this path.
            if (previousWidget == null) {
                playback.withView(playerWidget)
                playback.setMedia(media, mediaPosition, playbackParameters)
            } else {
                playback.switchViewWithMedia(previousWidget, playerWidget)
            }

            (previousWidget as? Exo2PlayerView)?.showController()
            playback.setMedia(media, mediaPosition, playbackParameters)

            // With autoPlay false the media is loaded and the player left paused.
            if (autoPlay) playback.play()
        }
    }


    abstract val videoMiniPlayer: PlayerWidgetFrame?
    abstract val fullscreenView: PlayerWidgetFrame?

    open fun onVideoMiniToggle(isMini: Boolean) {}

    open fun onFullscreenToggle(isFullscreen: Boolean) {
        if (isFullscreen) {
            hideSystemUI()
            handlingScreen?.getActivity()
                ?.also { activity ->
                    if (originalOrientation == -1) {
                        originalOrientation = activity.requestedOrientation
                    }
                    activity.requestedOrientation = fullscreenOrientation
                }
        } else {
            showSystemUI()
            handlingScreen?.getActivity()
                ?.also { activity ->
                    activity.requestedOrientation = originalOrientation
                    originalOrientation = -1
                }
        }
    }

    open fun hideFullScreen() {
        fullscreenView?.let {
            // Fullscreen is turned off on the source widget before the frame hides and gives the
            // player back.
            it.getSource()?.widget?.activateFullscreen(false)
            it.hide()
            if (it.getSource() != null) {
                it.releasePlayer()
            }

            onFullscreenToggle(false)
        }
    }

    open fun hideMiniPlayer() {
        videoMiniPlayer?.let {
            it.hide()
            if (it.getSource() != null) {
                it.releasePlayer()
            }

            onVideoMiniToggle(false)
        }
    }

    open fun showFullscreen(playerHolder: IVideoPlayer) {
        fullscreenView?.let {
            // The fullscreen frame links the player with true, while the mini player uses the
            // default.
            it.linkPlayer(playerHolder, true)
            it.show()

            onFullscreenToggle(true)
        }
    }

    open fun showMiniPlayer(playerHolder: IVideoPlayer) {
        videoMiniPlayer?.let {
            it.linkPlayer(playerHolder)
            it.show()
            onVideoMiniToggle(true)
        }
    }

    open fun showSystemUI() {
        handlingScreen?.getActivity()?.also { activity ->
            fullscreenView?.let { frame ->
                WindowInsetsControllerCompat(activity.window, frame).let { controller ->
                    controller.show(WindowInsetsCompat.Type.systemBars())
                    // A second controller is built on the same window and frame to restore the
                    // system bar behavior saved by hideSystemUI.
                    WindowInsetsControllerCompat(activity.window, frame).setSystemBarsBehavior(originalSystemBarBehavior)
                }
            }
        }
    }

    open fun hideSystemUI() {
        handlingScreen?.getActivity()?.also { activity ->
            fullscreenView?.let { frame ->
                WindowInsetsControllerCompat(activity.window, frame).let { controller ->
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                }
                WindowInsetsControllerCompat(activity.window, frame).let { controller ->
                    originalSystemBarBehavior = controller.systemBarsBehavior
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
            }
        }
    }
}
