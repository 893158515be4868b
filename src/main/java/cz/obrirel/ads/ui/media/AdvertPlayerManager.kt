package cz.obrirel.ads.ui.media

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import cz.obrirel.ads.ui.media.player.AdvertPlayerInitializer
import cz.obrirel.ads.ui.media.player.IBaseAdvertVideoViewHolder
import cz.obrirel.ads.utils.Log
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.SznPlaybackParameters
import java.lang.ref.WeakReference

open class AdvertPlayerManager(
    advertPlayback: AdvertPlayback,
    lifecycle: Lifecycle? = null
) : PlayerListener {
    constructor(context: Context, initializer : AdvertPlayerInitializer = AdvertPlayerInitializer(), lifecycle: Lifecycle? = null) : this(AdvertPlayback.getInstance(context, initializer), lifecycle)

    val context: WeakReference<Context>?
    val exoPlayback: Playback

    /** Holds cached positions for every unique media. */
    val mediaPositions: HashMap<String?, Long> = HashMap()
    /** Holds cached playback parameters for every unique media. */
    val mediaPlaybackParams: HashMap<String?, SznPlaybackParameters> = HashMap()
    val playback
        get() = exoPlayback

    var preparedWidget : PlayerWidget? = null
    var preparedMedia: Media? = null
    var isMuted: Boolean = true

    /**
     * Pauses on ON_PAUSE only if the player is playing this manager's media in this manager's
     * widget, and remembers that, so ON_RESUME restarts only playback this observer stopped.
     */
    val lifecycleEventObserver: LifecycleEventObserver = object : LifecycleEventObserver {
        private var pausedByManager = false

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // The player is shared through AdvertPlayback, so the media and widget checks
                    // keep one manager from pausing playback that another manager started.
                    if (exoPlayback.playbackStates.isPlaying && exoPlayback.currentMedia == preparedMedia && exoPlayback.playerWidget == preparedWidget) {
                        pausePlayback(preparedMedia)
                        pausedByManager = true
                    }
                }
                Lifecycle.Event.ON_RESUME -> {
                    // The flag is cleared before requesting playback so a second ON_RESUME without
                    // a pause in between does nothing.
                    if (pausedByManager) {
                        pausedByManager = false
                        requestPlayback(preparedMedia, preparedWidget)
                    }
                }
                else -> { /* NO-OP */ }
            }
        }
    }

    /**
     * This manager registers itself as a listener on the shared player and as a lifecycle
     * observer.
     */
    init {
        lifecycle?.addObserver(lifecycleEventObserver)
        context = advertPlayback.context?.let { WeakReference(it) }
        exoPlayback = advertPlayback.exoPlayback
        exoPlayback.listenersHolder.registerListener(this)
    }

    override val logTag: String
        get() = javaClass.simpleName

    override val isPrintIntoLogcat: Boolean
        get() = true

    fun isActivePlayer(playerHolder : IBaseAdvertVideoViewHolder): Boolean {
        val isPlaying = exoPlayback.playbackStates.isPlaying
        val isBuffering = exoPlayback.playbackStates.playbackState == Player.STATE_BUFFERING
        val isNotCasting = !exoPlayback.playbackStates.isCasting
        val hasMedia = exoPlayback.currentMedia != null

        // Casting excludes local playback; buffering counts as active so a holder is not treated
        // as idle while loading.
        return hasMedia && playerHolder.media == exoPlayback.currentMedia && (isPlaying || isBuffering) && isNotCasting
    }

    fun isPlaying() : Boolean {
        return exoPlayback.playbackStates.isPlaying
    }

    @Synchronized
    fun pausePlayback() {
        // Parameters are cached only while playing, so pausing an already paused player leaves the
        // cached position unchanged.
        if (exoPlayback.playbackStates.isPlaying) {
            // cache playback parameters on the current playback media
            cacheCurrentPlaybackParameters()
            exoPlayback.pause()
        }
    }

    @Synchronized
    open fun stopPlayback() {
        // Clears this manager's claim before stopping, so a later lifecycle resume or
        // resumeCurrentManagerPlayback finds nothing to restart.
        preparedWidget = null
        preparedMedia = null
        exoPlayback.stop()
    }

    @Synchronized
    open fun pausePlayback(media: Media?) {
        // Compares against the player's current media so a manager pauses only its own media, not
        // media another manager has since set.
        if (exoPlayback.currentMedia == media) {
            pausePlayback()
        }
    }

    /**
     * This function stops the playback for the given media if playback is for given media, that
     * means this manager instance was the last one which requested playback for that media.
     *
     * @param media The parameter represents a media to be stopped.
     */
    @Synchronized
    open fun stopPlayback(media: Media?) {
        // Stops only if the player still holds the given media, leaving another manager's newer
        // playback running.
        if (exoPlayback.currentMedia == media) {
            stopPlayback()
        }
    }

    @Synchronized
    fun pauseCurrentManagerPlayback() {
        pausePlayback(preparedMedia)
    }

    @Synchronized
    fun resumeCurrentManagerPlayback() {
        requestPlayback(preparedMedia, preparedWidget)
    }

    @Synchronized
    fun prepareCurrentManagerPlayback(): Boolean {
        return preparePlayback(preparedMedia, preparedWidget)
    }

    @Synchronized
    open fun preparePlayback(media: Media?, playerWidget: PlayerWidget?): Boolean {
        // The fast path requires both this manager's prepared pair and the shared player's pair to
        // match, because another manager may have taken over the same player since this one
        // prepared.
        if (media == this.preparedMedia && playerWidget == this.preparedWidget && media == exoPlayback.currentMedia && playerWidget == exoPlayback.playerWidget) {
            Log.d(logTag, "preparePlayback() playback is already prepared and set to exoPlayback")
            return true
        }
        if (media == null || playerWidget == null) {
            Log.e(logTag, "requestPlayback() media or playerWidget is null")
            return false
        } else {
            // Returns false so requestPlayback does not call play again while the same media is
            // already playing on the same widget.
            if (exoPlayback.playbackStates.isPlaying && exoPlayback.currentMedia == media && exoPlayback.playerWidget == playerWidget) {
                Log.d(logTag, "preparePlayback() playback is already playing")
                return false
            }
            val oldWidget = exoPlayback.playerWidget
            // Same media on the player, so its position and parameters stay live in the player;
            // only the view may need moving, and no cache lookup or setMedia happens.
            if (exoPlayback.currentMedia == media) {
                // current playback media is the same as new media, just update
                // playerWidget and prepare playback
                this.preparedMedia = media
                this.preparedWidget = playerWidget
                if (oldWidget != playerWidget) {
                    if (oldWidget == null) {
                        exoPlayback.withView(playerWidget)
                    } else {
                        exoPlayback.switchViewWithMedia(oldWidget, playerWidget)
                    }
                }
                if (exoPlayback.playbackStates.isPlaying) {
                    return true
                }
            } else {
                // current playback media is different in comparison to new media
                // cache media and playerWidget parameters, update current ones and set new values
                // to the exoplayer
                cacheCurrentPlaybackParameters()
                this.preparedMedia = media
                this.preparedWidget = playerWidget
                // With no media on the player its mute state carries no meaning, so the manager's
                // own isMuted (initially true) is applied instead.
                if (exoPlayback.currentMedia != null) {
                    // keep the player's current muted mode if there already is set media
                    isMuted = exoPlayback.isMuted
                }
                // try to get the last known position and playback params for given media
                val position = mediaPositions[media.mediaLink] ?: 0
                val params = mediaPlaybackParams[media.mediaLink]
                // With no previous widget there is nothing to detach, so the view is attached
                // directly instead of switched.
                if (oldWidget == null) {
                    exoPlayback.withView(playerWidget)
                } else {
                    exoPlayback.switchViewWithMedia(oldWidget, playerWidget)
                }
                exoPlayback.setMedia(media, position, params)
                // mute according to the last player muted state
                if (exoPlayback.isMuted != isMuted) {
                    exoPlayback.setMute(isMuted)
                }
                if (exoPlayback.playbackStates.isPlaying) {
                    return true
                }
            }
            // Reached when the player is not playing; prepare then leaves it ready for
            // resumePlayback to start.
            exoPlayback.prepare()
            return true
        }
    }

    @Synchronized
    open fun requestPlayback(media: Media?, playerWidget: PlayerWidget?) {
        if(preparePlayback(media, playerWidget)){
            resumePlayback()
        }
    }

    @Synchronized
    fun resumePlayback() {
        if (!exoPlayback.playbackStates.isPlaying) {
            exoPlayback.play()
        }
    }

    /**
     * This function will cache position and current playback parameters for current media. This is
     * useful when doing quick switches between different media. Positions and playback parameters
     * for every media are cached in [HashMap] and used to every media which was played.
     */
    fun cacheCurrentPlaybackParameters() {
        // Records only when the player still shows this manager's media and widget, so one manager
        // never caches another manager's position under its own state.
        if (this.preparedMedia == exoPlayback.currentMedia && this.preparedWidget == exoPlayback.playerWidget) {
            val currentMedia = exoPlayback.currentMedia ?: return
            mediaPositions[currentMedia.mediaLink] = exoPlayback.playbackStates.contentPositionMs
            mediaPlaybackParams[currentMedia.mediaLink] = exoPlayback.playbackParameters
            isMuted = exoPlayback.isMuted
        }
    }

    /**
     * Similar to [cacheCurrentPlaybackParameters] but instead of caching
     * playback parameters for the current media this function let's you specify the media
     * for which you want to cache the parameters.
     *
     * @param media Media for which you want to cache the parameters.
     *
     * @param playbackParameters Playback parameters which will be cached for given [media].
     */
    fun cachePlaybackParamsForMedia(media: Media, playbackParameters: SznPlaybackParameters) {
        mediaPlaybackParams[media.mediaLink] = playbackParameters
    }

    /**
     * Similar to [cacheCurrentPlaybackParameters] but instead of caching
     * playback position for the current media this function let's you specify the media
     * for which you want to cache the position.
     *
     * @param media Media for which you want to cache the position.
     *
     * @param position The position in milliseconds which will be cached for given [media].
     */
    fun cachePlaybackPositionForMedia(media: Media, position: Long) {
        mediaPositions[media.mediaLink] = position
    }

    /**
     * Clears all cached positions and playback parameters for unique media.
     */
    fun clearCache() {
        mediaPositions.clear()
        mediaPlaybackParams.clear()
    }

    /**
     * Gets the cached playback parameters for given [media].
     *
     * @param media Media for which you want to get the cached playback parameters.
     *
     * @return Returns cached playback parameters or null if there's nothing in the cache for
     * given media.
     */
    fun getCachedPlaybackParamsForMedia(media: Media): SznPlaybackParameters? {
        return mediaPlaybackParams[media.mediaLink]
    }

    /**
     * Gets the cached playback position for given [media].
     *
     * @param media Media for which you want to get the cached playback position.
     *
     * @return Returns cached playback position or 0 if there's nothing in the cache for
     * given media.
     */
    fun getCachedPlaybackPositionForMedia(media: Media): Long {
        return mediaPositions[media.mediaLink] ?: 0
    }

    open fun isPreparedMediaAndWidget(media: Media, playerWidget: PlayerWidget) : Boolean
        = (media == this.preparedMedia && playerWidget == this.preparedWidget)
}
