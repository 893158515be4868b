package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.C as CommonC
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.hypot

class Exo2PlayerView : FrameLayout, TimeBar.OnScrubListener, View.OnClickListener,
                       View.OnTouchListener, PlayerWidget,
                       PlayerListener, ViewHierarchyBinding.AdOverlayViewGroupInitializer {
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
        // Snapshot of every control's visibility and the progress bar's end margin, taken before
        // any of them is hidden, so onScrubStop can put back exactly what was shown.
        scrubbingConfig =
            ScrubbingConfig(
                titleView.visibility,
                subtitlesView.visibility,
                settingsView.visibility,
                chromecastView.visibility,
                timeContainer.visibility,
                progressView.visibility,
                fullscreenView.visibility,
                playbackControlsContainer.visibility,
                (progressView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
            )

        handleWithSprite(position)

        showView(titleView, false)
        showView(subtitlesView, false)
        showView(settingsView, false)
        showView(chromecastView, false)
        showView(timeContainer, false)
        showView(playbackControlsContainer, false)

        ((progressView.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: return).run {
                // The margin params are reassigned unchanged; assigning layoutParams again
                // triggers a new layout pass. If progressView has no margin params, the method
                // returns here and the sprite views below stay hidden.
                progressView.layoutParams = this
            }

        // The preview image only shows when a non-empty sprite sheet is known; a null sheet counts
        // as disabled, same as an empty one.
        val previewEnabled = sznExo2SpriteSheetPreviews?.isEmpty() == false

        showView(spriteContainer, true)
        showView(spriteTimeView, true)
        showView(spritePreviewView, previewEnabled)
    }

    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        // Scrubbing counts as controller activity, so the timestamp is refreshed on every move.
        lastControllerActionTime.set(SystemClock.uptimeMillis())

        handleWithSprite(position)

        playback?.apply {
            // Listeners get the scrub position instead of the real playback position, with the
            // current buffered and duration values, so position displays follow the thumb during
            // the drag.
            listenersHolder?.listeners?.forEach { listener ->
                playbackStates.run {
                    listener.onPositionBufferedDurationChange(
                        position,
                        bufferedMs,
                        durationMs,
                        this
                    )
                }
            }
        }
    }

    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // Both the visibilities and the progress end margin saved in onScrubStart are restored
        // here, so a stop without a matching start throws instead of restoring nothing.
        val (
            visibilityTitle,
            visibilitySubtitles,
            visibilitySettings,
            visibilityChromecast,
            visibilityTimeContainer,
            visibilityProgress,
            visibilityFullScreen,
            visibilityPlayPause,
            progressMarginEnd
        ) = scrubbingConfig ?: throw IllegalArgumentException(
            "Exo2PlayerImpl.scrubbingConfig is null!!!"
        )

        handleWithSprite(position)

        titleView.visibility = visibilityTitle
        subtitlesView.visibility = visibilitySubtitles
        settingsView.visibility = visibilitySettings
        chromecastView.visibility = visibilityChromecast
        timeContainer.visibility = visibilityTimeContainer
        fullscreenView.visibility = visibilityFullScreen
        playbackControlsContainer.visibility = visibilityPlayPause

        showView(spriteContainer, false)

        ((progressView.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: return).run {
                marginEnd = progressMarginEnd
                progressView.layoutParams = this
            }

        // Cleared so the next scrub captures fresh visibilities; a second stop without a start
        // would throw above.
        scrubbingConfig = null

        // Without a playback the time bar is not moved by playback updates, so the released
        // position is set directly.
        if (null == playback) {
            progressView.setPosition(position)
        }

        getListeners().forEach {
            // The first argument tells listeners whether a playback was attached when the bar was
            // released.
            it.onTimeBarClicked(null != playback, position)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // While a preview plays, a short tap without movement finishes it
        return (playback?.currentMedia?.preview?.state?.isStarted == true)
            .let {
                // While a preview runs, every touch is consumed here, so nothing underneath
                // receives it.
                if (it) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            lastTouchDown = System.currentTimeMillis()
                            lastDownX = event.x
                            lastDownY = event.y
                        }

                        MotionEvent.ACTION_UP -> {
                            // A tap counts when the finger goes up within 500 ms of going down and
                            // moves less than 5 px, measured as the straight-line distance between
                            // the two points. For example, down at (100, 100) and up at (103, 104)
                            // is a distance of 5, which is not a tap.
                            if ((System.currentTimeMillis() - lastTouchDown < 500)) {
                                if ((hypot(lastDownX - event.x, lastDownY - event.y) < 5)) {
                                    playback?.finishPreview()
                                }
                            }

                            // Resetting to zero means an ACTION_UP without its own ACTION_DOWN is
                            // measured against time 0 and fails the 500 ms test.
                            lastTouchDown = 0
                            lastDownX = 0f
                            lastDownY = lastDownX
                        }
                    }
                    true
                } else {
                    // Outside a preview, only the two double-tap seek areas pass events to the
                    // gesture detector and consume them; every other view returns false.
                    v?.takeIf { it.id != -1 && (it.id == R.id.exo2_double_tap_seek_rewind || it.id == R.id.exo2_double_tap_seek_fastforward) }
                        ?.let {
                            gestureDetector.onTouchEvent(event)
                            true
                        } == true
                }
            }
    }

    override fun onPrepareNativeAdverts(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onPrepareNativeAdverts(playbackStatesSnapshot)
        showAdView(playbackStatesSnapshot)
    }

    override fun onPreviewFinished() {
        super.onPreviewFinished()
        setPreviewEnabled(false)
    }

    override fun onPreviewStarted() {
        super.onPreviewStarted()
        setPreviewEnabled(true)
    }

    override fun onPreviewPaused() {
        super.onPreviewPaused()
        showView(previewContinueButton, true)
    }

    override fun onTimelineChanged(reason: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTimelineChanged(reason, playbackStatesSnapshot)
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            handleLiveViewState()
        }
    }

    override fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        when (trackType) {
            CommonC.TRACK_TYPE_TEXT -> {
                // Subtitle selection is only offered when there is more than one text format to
                // choose from.
                subtitlesView.isEnabled = formats.size > 1

                subtitlesView.isActivated = formats.isNotEmpty() && formats.any {
                    it.isOverriddenFormat
                }
            }
        }
    }

    override fun onTrackTypeFormatChange(
        trackTypeFormat: TrackTypeFormat,
        playbackStatesSnapshot: PlaybackStatesSnapshot
    ) {
        super.onTrackTypeFormatChange(trackTypeFormat, playbackStatesSnapshot)
        // While casting, the text track state comes from this callback, and the button is active
        // unless the selection is the no-value text format.
        if (trackTypeFormat.trackType == CommonC.TRACK_TYPE_TEXT && playbackStatesSnapshot.isCasting) {
            subtitlesView.isActivated = trackTypeFormat != SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE
        }
    }

    override fun onSpriteSheetPreviewsChanged(previews: SpriteSheetPreviews?) {
        super.onSpriteSheetPreviewsChanged(previews)
        this.sznExo2SpriteSheetPreviews = previews
    }

    override fun registerListener(listener: PlayerWidgetListener?) {
        // The WeakHashMap is used as a weak set. Listeners are held only weakly and can disappear
        // once nothing else holds them, and registering the same listener twice keeps a single
        // entry.
        listeners[listener] = null
    }

    override fun setArtworkScaleType(scaleType: ImageView.ScaleType) {
        artworkView.scaleType = scaleType
        castArtworkView.scaleType = scaleType
    }

    override fun setArtworkVisibility(visible: Boolean) {
        if (visible) {
            // The stored bitmap is applied each time the artwork becomes visible, so a bitmap set
            // while it was hidden still shows.
            artworkView.setImageBitmap(artworkBitmap)
        }
        artworkView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFastForwardIncrementMs(increment: Long) {
        fastForwardIncrementMs = increment
    }

    fun setFullscreen(fullscreen: Boolean) {
        fullscreenView.isActivated = fullscreen
        getListeners().forEach {
            it.onFullscreenChanged(null != playback, fullscreen)
        }
        updateControllerLayoutSize()
    }

    override fun setKeepScreenOnWhilePlaying(keepScreenOn: Boolean) {
        keepScreenOnWhilePlaying = keepScreenOn
        playback?.let {
            // The screen is kept on only while the attached playback is actually playing; without
            // a playback, only the flag is stored.
            this.keepScreenOn = it.playbackStates.isPlaying && keepScreenOn
        }
    }

    override fun setPlayback(playback: Playback) {
        fun settingsDialogTrackTypeFormatAction(format: TrackTypeFormat) =
            this.playback?.applyTrackFormatsSelection(listOf(format))

        fun settingsDialogPlaybackSpeedAction(f: Float) =
            this.playback?.setPlaybackSpeed(f)

        // This throws if it is called while no playback is attached; the dialog's other actions
        // use safe calls instead.
        fun getPlaybackStates() = this.playback!!.playbackStates

        val context: Context = context
        // The dialog is created again for each playback. It is registered below both as a playback
        // listener and as a widget listener.
        settingsDialog = Exo2SettingsDialog(
            context,
            ::settingsDialogTrackTypeFormatAction,
            ::settingsDialogPlaybackSpeedAction,
            { this.playback?.pause() },
            ::getPlaybackStates
        )
        detachedPlaybackParams = null
        this.playback = playback
        chromecastView.setCastContextId(playback.castContextId)
        playerView.setShutterBackgroundColor(Color.BLACK)
        // The controller does not auto-show while a preview or the native advert UI is active.
        playerView.controllerAutoShow = !previewEnabled && !enableNativeAdvertUI

        playback.currentMedia?.let {
            withMedia(it)
        }

        val playbackStates = playback.playbackStates
        val playing = playbackStates.isPlaying
        val ended = playbackStates.playbackState == Player.STATE_ENDED
        val live = playbackStates.isLive

        // Only one of replay, play and pause is shown: replay when playback has ended, play when
        // it is stopped before the end, and pause while playing.
        showView(replayView, !playing && ended)
        showView(playView, !playing && !ended)
        showView(pauseView, playing)
        showView(fromStartView, live)
        showView(liveView, live)
        handleLiveViewState()

        if (keepScreenOnWhilePlaying) {
            keepScreenOn = playing
        }

        titleView.text = playback.currentMedia?.notificationMedia?.getSingleLineFormatted(getContext())
        sznExo2SpriteSheetPreviews = playback.playbackParameters.spriteSheetPreviews
        subtitlesView.isEnabled = playback.playbackParameters.playbackTextFormats.size > 1

        if (playback.playbackStates.isCasting) {
            activateCast(true)
        }

        if (playbackStates.isPlayingAd) {
            showAdView(playbackStates)
        }

        // Stretch the ad overlay over the whole player
        playerView.overlayFrameLayout?.layoutParams =
            playerView.overlayFrameLayout?.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

        val listenersHolder = playback.listenersHolder
        // This view and the dialog get playback callbacks only after the UI above reflects the
        // current state.
        listenersHolder.registerListener(this)
        listenersHolder.registerListener(settingsDialog)
        registerListener(settingsDialog)
    }

    override fun setPlayerResizeMode(resizeMode: Int) {
        playerView.resizeMode = resizeMode
    }

    override fun setRewindIncrementMs(increment: Long) {
        rewindIncrementMs = increment
    }

    private lateinit var playerView: PlayerView
    private lateinit var titleView: TextView
    private lateinit var subtitlesView: Exo2BgFgFxTextView
    private lateinit var settingsView: Exo2BgFgFxTextView
    private lateinit var chromecastView: Exo2MediaRouteButton

    private lateinit var playView: Exo2BgFgFxTextView
    private lateinit var pauseView: Exo2BgFgFxTextView
    private lateinit var replayView: Exo2BgFgFxTextView
    private lateinit var liveView: Exo2BgFgFxTextView
    private lateinit var fromStartView: Exo2BgFgFxTextView
    private lateinit var timeContainer: View
    private lateinit var progressView: Exo2TimeBarView
    private lateinit var fullscreenView: Exo2BgFgFxTextView
    private lateinit var playbackControlsContainer: View
    private lateinit var spriteContainer: View
    private lateinit var spriteTimeView: TextView
    private lateinit var spritePreviewView: View
    private lateinit var artworkView: ImageView
    private lateinit var castArtworkView: ImageView
    private val listeners = WeakHashMap<PlayerWidgetListener?, Any?>()
    /**
     * This uses the uptime clock, which does not jump when the wall clock changes. The touch
     * timing in onTouch uses currentTimeMillis instead.
     */
    private val lastControllerActionTime = AtomicLong(SystemClock.uptimeMillis())
    private var playback: Playback? = null
    private lateinit var previewContinueButton: View
    private var previewEnabled = false
    private lateinit var settingsDialog: Exo2SettingsDialog
    private var scrubbingConfig: ScrubbingConfig? = null
    private var sznExo2SpriteSheetPreviews: SpriteSheetPreviews? = null
    private var detachedPlaybackParams: SznPlaybackParameters? = null
    private var artworkBitmap: Bitmap? = null

    private var keepScreenOnWhilePlaying = false
    private var enableNativeAdvertUI = false

    private var rewindIncrementMs = 0L

    private var fastForwardIncrementMs = 0L

    var lastTouchDown: Long = 0L
    var lastDownX: Float = 0f
    var lastDownY: Float = 0f

    private lateinit var gestureDetector: GestureDetector
}
