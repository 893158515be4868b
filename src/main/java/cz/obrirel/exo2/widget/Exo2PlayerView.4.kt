package cz.obrirel.exo2.widget

import android.app.Notification
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import androidx.media3.ui.R
import cz.obrirel.exo2.R.id as Id
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.model.ad.SznExo2AdGroup
import cz.obrirel.exo2.widget.bind.Exo2AdOverlayBinding
import cz.obrirel.exo2.widget.bind.Exo2NativeAdOverlayBinding
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.util.Formatter
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt

class Exo2PlayerView(context: Context) : FrameLayout(context), TimeBar.OnScrubListener, View.OnClickListener,
        View.OnTouchListener, PlayerWidget, PlayerListener, ViewHierarchyBinding.AdOverlayViewGroupInitializer {
    private var detachedPlaybackParams: SznPlaybackParameters? = null
    private var hasStartedPlaying = false
    private var keepScreenOnWhilePlaying = false
    private var playback: Playback? = null
    private var sznExo2SpriteSheetPreviews: SpriteSheetPreviews? = null
    /**
     * Weak keys let listeners be collected without unregistering. Values are unused.
     */
    private val listeners = WeakHashMap<PlayerWidgetListener, Any>()
    /**
     * Set at construction so auto-hide timing has a base before any click.
     */
    private val lastControllerActionTime = AtomicLong(SystemClock.uptimeMillis())
    private var aspectRatio = ASPECT_RATIO
    private val exo2AdOverlayBinding = Exo2AdOverlayBinding(this)
    private val exo2NativeAdOverlayBinding = Exo2NativeAdOverlayBinding(this)
    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder)
    private val performAutoHideController: Runnable
    private var bufferingType = 0
    private val playerView: PlayerView
    private val titleView: TextView
    private val playView: Exo2BgFgFxTextView
    private val pauseView: Exo2BgFgFxTextView
    private val replayView: Exo2BgFgFxTextView
    private val liveView: Exo2BgFgFxTextView
    private val fromStartView: Exo2BgFgFxTextView
    private val durationView: TextView
    private val progressView: Exo2TimeBarView
    private val fullscreenView: Exo2BgFgFxTextView
    private val artworkView: ImageView
    private var isInitializingPlayback = false
    private val gestureDetectorSimpleOnGestureListener: GestureDetectorSimpleOnGestureListener

    override fun getPlayerView(): View {
        return playerView
    }

    override fun getSubtitleView(): View? {
        return super<PlayerWidget>.getSubtitleView()
    }

    val viewsPlaybackParameters: SznPlaybackParameters?
        get() {
            // Attached playback parameters win. The detached copy is used only when no playback is
            // attached or it has none.
            var playbackParams = playback?.playbackParameters
            if (playbackParams == null) playbackParams = detachedPlaybackParams
            return playbackParams
        }

    fun hideController() {
        playerView.hideController()
    }

    override fun isDoubleTapEnabled(): Boolean {
        return gestureDetectorSimpleOnGestureListener.isDoubleTapEnabled()
    }

    override fun isFullscreen(): Boolean {
        return isFullscreenActivated()
    }

    override fun isFullscreenActivated(): Boolean {
        return fullscreenView.isActivated
    }

    override fun isListenerRegistered(listener: PlayerWidgetListener): Boolean {
        // Weakly held keys may be cleared, so nulls are filtered before the check.
        return listeners.keys.filterNotNull().contains(listener)
    }

    override fun isPrintIntoLogcat(): Boolean {
        return false
    }

    override fun isVastHolder(): Boolean {
        // False when no playback is attached.
        return playback?.playbackStates?.isVastHolderAvailable == true
    }

    override fun onAdClicked(snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAdClicked(snapshot)
    }

    override fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAdFinished(playbackStatesSnapshot)
        hideAdView()
    }

    override fun onAdGroupMissed(group: SznExo2AdGroup) {
        super<PlayerListener>.onAdGroupMissed(group)
    }

    override fun onAdPlaying(adType: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAdPlaying(adType, playbackStatesSnapshot)
        showAdView(playbackStatesSnapshot)
    }

    override fun onAdSkipped(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAdSkipped(playbackStatesSnapshot)
        hideAdView()
    }

    override fun onAdsLoaded(adHolders: Collection<AdHolder>?, snapshot: PlaybackStatesSnapshot?) {
        super<PlayerListener>.onAdsLoaded(adHolders, snapshot)
    }

    override fun onAudioMuteChange(muted: Boolean, snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAudioMuteChange(muted, snapshot)
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
        super<PlayerListener>.onAudioSessionIdChanged(audioSessionId)
    }

    override fun onCastActivated(snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onCastActivated(snapshot)
    }

    override fun onCastDeactivated(snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onCastDeactivated(snapshot)
    }

    override fun onCastSessionAvailable() {
        super<PlayerListener>.onCastSessionAvailable()
    }

    override fun onCastSessionUnavailable() {
        super<PlayerListener>.onCastSessionUnavailable()
    }

    override fun onClick(v: View?) {
        // Every click restarts the controller auto-hide timer, even for ids that are not handled.
        lastControllerActionTime.set(SystemClock.uptimeMillis())
        when (v?.id) {
            Id.exo2_player_view_fullscreen -> setFullscreen(!fullscreenView.isActivated)
            Id.exo2_player_view_settings -> showSettingsDialog()
            Id.exo2_player_view_subtitles -> showSubtitlesDialog()
            R.id.exo_pause -> {
                // Listeners are told whether a playback was attached. With none, the click is
                // reported but has no effect.
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                playback?.pause()
            }
            R.id.exo_play -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                playback?.play()
            }
            Id.exo_replay -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                // Replay seeks to the start and then plays, because an ended player does not
                // restart on play alone.
                playback?.seekTo(0)
                playback?.play()
            }
            Id.exo_from_start -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                // From start only seeks, so a paused stream stays paused.
                playback?.seekTo(0)
            }
            Id.exo_live -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                // Live jumps to the default position, which is the live edge, and then resumes.
                playback?.seekToDefaultPosition()
                playback?.play()
            }
            Id.exo2_preview_continue -> {
                playback?.finishPreview()
            }
        }
    }

    override fun onContentFinish(hit: Hit) {
        super<PlayerListener>.onContentFinish(hit)
    }

    override fun onContentPart(hit: Hit) {
        super<PlayerListener>.onContentPart(hit)
    }

    override fun onContentPlay(hit: Hit) {
        super<PlayerListener>.onContentPlay(hit)
    }

    override fun onCues(group: CueGroup) {
        super<PlayerListener>.onCues(group)
    }

    override fun onError(errorCode: Int, exception: Exception, recoverable: Boolean) {
        super<PlayerListener>.onError(errorCode, exception, recoverable)
        if (exception is ExoPlaybackException) {
            // A null playback gives a null selector, and then the text track counts as enabled.
            val selector = (playback as SznExo2Playback?)?.defaultTrackSelector
            val param = selector?.parameters
            // Read before switching, so it reflects the selector state that led to the failure; a
            // null playback or selector counts as not disabled.
            var isDisabled = param?.disabledTrackTypes?.contains(C.TRACK_TYPE_TEXT) ?: false
            // Only this one failure text is recovered: the text track format is toggled between
            // disabled and no-value, so each repeat of the error flips it back.
            if (exception.cause.toString().contains("androidx.media3.exoplayer.hls.SampleQueueMappingException: Unable to bind a sample queue to TrackGroup with MIME type text/vtt")) {
                // The text track could not be bound: switch the text track format and resume playback
                if (!isDisabled) {
                    playback?.setTrackTypeFormat(SznExo2.Consts.TRACK_TYPE_TEXT_DISABLED)
                }
                else {
                    playback?.setTrackTypeFormat(SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE)
                }
                // Playback is resumed only if it was meant to be playing, so a paused player stays
                // paused after the track change. The cast assumes playback is a SznExo2Playback.
                if ((playback as SznExo2Playback).playWhenReady) {
                    playback?.play()
                }
            }
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
    }

    override fun onIsPlayingChange(isPlaying: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onIsPlayingChange(isPlaying, playbackStatesSnapshot)
        isPlaying.let { playing ->
            val ended = playbackStatesSnapshot.playbackState == Player.STATE_ENDED
            replayView.showView(!playing && ended)
            playView.showView(!playing && !ended)
            pauseView.showView(playing)

            if (playing) {
                performAutoHideController()
            }
            // The screen is held on only when enabled. Otherwise keepScreenOn is left as the host
            // set it.
            if (keepScreenOnWhilePlaying) {
                keepScreenOn = playing
            }
            handleLiveViewState()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Sizing runs only when the bounds changed, so repeated layout passes with the same bounds
        // do not reassign layout params.
        if (!changed) return

        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // With a wrap-content height the height comes from the width, e.g. a width of 1080
            // with a ratio of 0.5625 gives 607.5, rounded to 608.
            val height = ((right - left) * aspectRatio).roundToInt()
            val block: (ViewGroup.LayoutParams) -> Unit = { it.height = height }
            // The player view and its ad group get the same height, so an ad overlay covers
            // exactly the video area.
            playerView.layoutParams = playerView.layoutParams.also(block)
            playerView.adViewGroup.layoutParams = playerView.adViewGroup.layoutParams.also(block)
        }
        // Previews are rebuilt after every changed layout, since their size follows the new
        // bounds.
        spriteSheetPreviewBitmapFactory()
    }

    override fun onMediaTransition(media: Media, reason: Int) {
        super<PlayerListener>.onMediaTransition(media, reason)
        titleView.text = media.notificationMedia?.getSingleLineFormatted(context)
        // A new media item restarts the first-ready handling in the playback state callback.
        hasStartedPlaying = false
    }

    override fun onMrEggFinish(hit: Hit) {
        super<PlayerListener>.onMrEggFinish(hit)
    }

    override fun onMrEggPart(hit: Hit) {
        super<PlayerListener>.onMrEggPart(hit)
    }

    override fun onMrEggPlay(hit: Hit) {
        super<PlayerListener>.onMrEggPlay(hit)
    }

    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
        super<PlayerListener>.onNotificationCancelled(notificationId, dismissedByUser)
    }

    override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
        super<PlayerListener>.onNotificationPosted(notificationId, notification, ongoing)
    }

    override fun onPlayWhenReadyChange(
            newPlayWhenReady: Boolean,
            reason: Int,
            snapshot: PlaybackStatesSnapshot
    ) {
        super<PlayerListener>.onPlayWhenReadyChange(newPlayWhenReady, reason, snapshot)
    }

    override fun onPlaybackPaused(snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onPlaybackPaused(snapshot)
    }

    override fun onPlaybackResumed(snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onPlaybackResumed(snapshot)
    }

    override fun onPlaybackSpeedChange(speed: Float) {
        super<PlayerListener>.onPlaybackSpeedChange(speed)
    }

    override fun onPlaybackStateChange(state: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onPlaybackStateChange(state, playbackStatesSnapshot)
        if (!playbackStatesSnapshot.isPlayingAd) {
            hideAdView()
        }

        val isLive = playbackStatesSnapshot.isLive
        liveView.showView(isLive)
        fromStartView.showView(isLive)
        // The replay button follows the ended state here as well as on play changes, because ended
        // can arrive without a playing change.
        replayView.showView(state == Player.STATE_ENDED)
        // The first ready state after a media transition or idle ends initialisation. The artwork
        // is hidden and the controller auto-hides only once per start.
        if (state == Player.STATE_READY && !hasStartedPlaying) {
            hasStartedPlaying = true
            isInitializingPlayback = false
            artworkView.visibility = GONE
            hideControllerIfNotCasting()
        } else if (state == Player.STATE_IDLE) {
            hasStartedPlaying = false
            hideAdView()
        }

        // While loading before the first ready state, the view stays in its non-initial state and
        // is not reset to the placeholder look.
        if (state != Player.STATE_IDLE && !hasStartedPlaying) {
            setViewInitState(false)
        }

        // The time bar shows a buffering state only for buffering types 1 and 3. Other values
        // leave it unchanged.
        when (bufferingType) {
            1,
            3 -> {
                progressView.setBuffering(state == Player.STATE_BUFFERING)
            }
            else -> {
                // no-op
            }
        }
    }

    override fun onPositionBufferedDurationChange(
            positionMs: Long,
            bufferedMs: Long,
            durationMs: Long,
            playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onPositionBufferedDurationChange(positionMs, bufferedMs, durationMs, playbackStatesSnapshot)
        // The duration label is set here only for a cast live stream, since a live duration keeps
        // growing while casting.
        if (playbackStatesSnapshot.isCasting && playbackStatesSnapshot.isLive) {
            progressView.setDuration(durationMs)
            durationView.text = Util.getStringForTime(formatBuilder, formatter, durationMs)
        }
        // Native ad and linear ad overlays are updated separately. Both can update in one tick if
        // both flags are set.
        if (playbackStatesSnapshot.isVastHolderAvailable) {
            exo2NativeAdOverlayBinding.onProgressUpdate(positionMs, bufferedMs, durationMs)
        }
        if (playbackStatesSnapshot.isPlayingAd) {
            exo2AdOverlayBinding.onProgressUpdate(positionMs, bufferedMs, durationMs)
        }

        // Sprite previews may need the duration, which is unknown until it is reported here.
        sznExo2SpriteSheetPreviews?.maybeRefreshSpriteV2(durationMs, playback?.listenersHolder?.listeners)
    }
}
