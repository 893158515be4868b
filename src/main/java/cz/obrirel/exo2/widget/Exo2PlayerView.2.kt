package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.graphics.scale
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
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
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.util.Formatter
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.min

/**
 * Player widget classic display
 */
@UnstableApi
class Exo2PlayerView @JvmOverloads constructor(context: Context) : FrameLayout(context),
    TimeBar.OnScrubListener, View.OnClickListener, View.OnTouchListener,
    PlayerWidget, PlayerListener, ViewHierarchyBinding.AdOverlayViewGroupInitializer {

    private val listeners = WeakHashMap<PlayerWidgetListener, Any>()
    private var playback: Playback? = null
    private val lastControllerActionTime = AtomicLong(SystemClock.uptimeMillis())

    private var enableNativeAdvertUI = false

    private var preAdConfig: PreAdConfig? = null

    private val playerView: PlayerView

    private val titleView: TextView
    private val subtitlesView: Exo2BgFgFxTextView
    private val settingsView: Exo2BgFgFxTextView
    private val chromecastView: Exo2MediaRouteButton

    private val liveView: Exo2BgFgFxTextView
    private val liveViewContainer: View
    private val fromStartViewContainer: View
    private val timeContainer: View

    private val positionView: TextView
    private val timeSeparatorView: View
    private val durationView: TextView
    private val progressView: Exo2TimeBarView

    private val fullscreenView: Exo2BgFgFxTextView

    private val playPauseContainer: View
    private val playbackControlsContainer: View
    private val spriteContainer: View
    private val spriteTimeView: TextView
    private val spritePreviewView: View
    private val controllerDim: View
    private val dpRadiusL: Int

    private val previewContinueButton: View
    private var previewEnabled = false
    private var prePreviewConfig: PrePreviewConfig? = null

    private val formatBuilder = StringBuilder()
    private val formatter = Formatter(formatBuilder)
    private var sznExo2SpriteSheetPreviews: SpriteSheetPreviews? = null
    private var spriteSheetPreviewBitmap: Bitmap? = null
    private val dp12: Int

    private val performAutoHideController = Runnable { performAutoHideController() }

    //region layout sizes
    private fun applyLayoutParams(
        @DimenRes titleTextSize: Int, @DimenRes titleMarginStart: Int, @DimenRes titleMarginTop: Int,
        @DimenRes titleMarginEnd: Int, @DimenRes iconMarginTop: Int, @DimenRes iconMarginEnd: Int,
        @DimenRes iconMarginBottom: Int, @DimenRes timeContainerMarginStart: Int, @DimenRes timeContainerMarginBottom: Int,
        @DimenRes progressHorizontalPadding: Int, @DimenRes progressMarginBottom: Int, @DimenRes progressMarginEnd: Int,
        @DimenRes spriteContainerMarginBottom: Int, @DimenRes spriteTimeMarginBottom: Int,
    ) {
        // Every resized view must sit in a parent with margin layout params. Any other type fails
        // fast with IllegalStateException.
        fun View.paramsOrEx(): ViewGroup.MarginLayoutParams =
            layoutParams as? ViewGroup.MarginLayoutParams
                ?: throw IllegalStateException("View layoutParams not ViewGroup.MarginLayoutParams")

        val titleLayoutParams = titleView.paramsOrEx()
        val chromecastViewLayoutParams = chromecastView.paramsOrEx()
        val settingsViewLayoutParams = settingsView.paramsOrEx()
        val subtitlesViewLayoutParams = subtitlesView.paramsOrEx()
        val fullscreenViewLayoutParams = fullscreenView.paramsOrEx()
        val timeContainerLayoutParams = timeContainer.paramsOrEx()
        val progressViewLayoutParams = progressView.paramsOrEx()
        val spriteContainerLayoutParams = spriteContainer.paramsOrEx()
        val spriteTimeViewLayoutParams = spriteTimeView.paramsOrEx()

        val resources = this.resources
        // Visibility is read before any margin is set, so the end margin goes to whichever icon is
        // currently outermost.
        val isSubtitlesViewVisible = View.GONE != subtitlesView.visibility
        val isSettingsViewVisible = View.GONE != settingsView.visibility
        val isChromecastViewVisible = View.GONE != chromecastView.visibility
        val isFullscreenViewVisible = View.GONE != fullscreenView.visibility
        // In fullscreen, an extra 8dp is applied around the chromecast button; otherwise the
        // offset is 0.
        val exVert = when (isFullscreenActivated) {
            true -> resources.getDimensionPixelSize(R.dimen.exo2_8dp)
            false -> 0
        }

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(titleTextSize))
        titleView.layoutParams = titleLayoutParams.apply {
            marginStart = resources.getDimensionPixelSize(titleMarginStart)
            topMargin = resources.getDimensionPixelSize(titleMarginTop)
            marginEnd = resources.getDimensionPixelSize(titleMarginEnd)
        }

        subtitlesView.layoutParams = subtitlesViewLayoutParams.apply {
            topMargin = resources.getDimensionPixelSize(iconMarginTop)
            // Only the rightmost visible icon of the top row gets the end margin. Subtitles get it
            // only when neither settings nor chromecast is visible.
            if (isSubtitlesViewVisible && !isSettingsViewVisible && !isChromecastViewVisible) {
                marginEnd = resources.getDimensionPixelSize(iconMarginEnd)
            }
        }

        settingsView.layoutParams = settingsViewLayoutParams.apply {
            topMargin = resources.getDimensionPixelSize(iconMarginTop)
            // Settings get the end margin only when chromecast, which sits to its right, is
            // hidden.
            if (isSettingsViewVisible && !isChromecastViewVisible) {
                marginEnd = resources.getDimensionPixelSize(iconMarginEnd)
            }
        }

        chromecastView.layoutParams = chromecastViewLayoutParams.apply {
            topMargin = resources.getDimensionPixelSize(iconMarginTop) + exVert
            bottomMargin = exVert
            if (isChromecastViewVisible) {
                marginStart = exVert
                marginEnd = resources.getDimensionPixelSize(iconMarginEnd)
            }
        }

        fullscreenView.layoutParams = fullscreenViewLayoutParams.apply {
            if (isFullscreenViewVisible) {
                marginEnd = resources.getDimensionPixelSize(iconMarginEnd)
            }
            bottomMargin = resources.getDimensionPixelSize(iconMarginBottom)
        }

        timeContainer.layoutParams = timeContainerLayoutParams.apply {
            marginStart = resources.getDimensionPixelSize(timeContainerMarginStart)
            bottomMargin = resources.getDimensionPixelSize(timeContainerMarginBottom)
        }

        progressView.setPadding(
            resources.getDimensionPixelSize(progressHorizontalPadding), 0,
            resources.getDimensionPixelSize(progressHorizontalPadding), 0,
        )
        progressView.layoutParams = progressViewLayoutParams.apply {
            bottomMargin = resources.getDimensionPixelSize(progressMarginBottom)
            marginEnd = resources.getDimensionPixelSize(progressMarginEnd)
        }
        spriteContainer.layoutParams = spriteContainerLayoutParams.apply {
            bottomMargin = resources.getDimensionPixelSize(spriteContainerMarginBottom)
        }

        spriteTimeView.layoutParams = spriteTimeViewLayoutParams.apply {
            bottomMargin = resources.getDimensionPixelSize(spriteTimeMarginBottom)
        }
    }

    private fun handleLiveViewState() {
        val playbackStates = playback?.playbackStates ?: return
        // The "live" state lights up only while playing on the live edge outside an ad. In that
        // state the duration and its separator are hidden.
        val liveEdge = playbackStates.isOnLiveEdge && playbackStates.isPlaying && !playbackStates.isPlayingAd

        liveView.isActivated = liveEdge
        timeSeparatorView.showView(!liveEdge)
        durationView.showView(!liveEdge)
    }

    private fun handleWithSprite(position: Long) {
        val spriteContainerParams = spriteContainer.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Right edge the sprite may reach: the view width minus end padding minus the sprite's own
        // width, so the sprite never runs past the padded right side.
        val endPosition = width - paddingEnd - spriteContainer.width
        val min12dp = paddingStart + dp12

        val progressInnerWidth = progressView.width - progressView.paddingStart - progressView.paddingEnd
        // Thumb x inside the padded progress track, minus half the sprite width less three large
        // radii. Example: inner width 1000, ratio 0.5, sprite 200, dpRadiusL 10 gives 500 - (200 -
        // 30) / 2 = 415.
        val centeredMarginStart = progressInnerWidth * progressView.ratio - (spriteContainer.width - dpRadiusL * 3) / 2

        // center the sprite over the scrub position, but keep it within the view bounds
        val alignedMarginStart = min(endPosition - dp12, max(min12dp, centeredMarginStart.toInt()))

        spriteContainerParams.marginStart = alignedMarginStart
        // Layout params are assigned back so the changed margin triggers a new layout pass.
        spriteContainer.layoutParams = spriteContainerParams

        spriteTimeView.text = Util.getStringForTime(formatBuilder, formatter, position)
        sznExo2SpriteSheetPreviews?.let { previews ->
            val previewBitmap = previews.getPreviewAt(position)
            val ssPva = spriteSheetPreviewBitmap
            if (ssPva != null && previewBitmap != null) {
                val preparedBitmap: Bitmap
                // Previews taller than wide are not stretched to the sprite's shape. They are
                // scaled to the sprite height, at most the sprite width wide, and centred on
                // black.
                if (previewBitmap.height > previewBitmap.width) {
                    // portrait preview: draw it centered on a black bitmap of the sprite size
                    preparedBitmap = Bitmap.createBitmap(ssPva.width, ssPva.height, Bitmap.Config.ARGB_8888)
                    preparedBitmap.eraseColor(Color.BLACK)
                    val preparedBitmapCanvas = Canvas(preparedBitmap)
                    val minPreviewWidth = min(ssPva.width, previewBitmap.width)
                    val scaledBitmap = Bitmap.createScaledBitmap(previewBitmap, minPreviewWidth, ssPva.height, true)
                    // The horizontal offset centres the scaled preview. Example: sprite width 160,
                    // preview width 90 gives (160 - 90) / 2 = 35 px on each side.
                    preparedBitmapCanvas.drawBitmap(scaledBitmap, (ssPva.width - minPreviewWidth) / 2.0f, 0f, null)
                    // The scaled copy is recycled once drawn, because only preparedBitmap is kept.
                    scaledBitmap.recycle()
                } else {
                    preparedBitmap = previewBitmap.scale(ssPva.width, ssPva.height)
                }
                // The mask bitmap sets the drawn size. The preview is scaled to that exact size
                // before applyMask gets it.
                spritePreviewView.background = BitmapDrawable(resources, WidgetUtils.applyMask(ssPva, preparedBitmap))
            } else {
                // With no preview for this position, the mask bitmap itself is shown, or an empty
                // drawable when there is no mask.
                spritePreviewView.background = BitmapDrawable(resources, ssPva)
            }
        }
    }

    private fun hideAdView() {
        // With the native advert UI enabled, the ad views and the saved pre-ad visibility are left
        // untouched, and preAdConfig is not cleared.
        if (enableNativeAdvertUI) {
            return
        }
        playerView.adViewGroup.removeAllViews()

        preAdConfig?.let { config ->
            titleView.showView(config.showTitle)
            subtitlesView.showView(config.showSubtitles)
            settingsView.showView(config.showSettings)
            chromecastView.showView(config.showChromecast)
            timeContainer.showView(config.showTimeContainer)
            positionView.showView(config.showTimePosition)
            durationView.showView(config.showTimeDuration)
            progressView.showView(config.showProgress)
            fullscreenView.showView(config.showFullScreen)
            // The separator is shown only when both the position and the duration are shown.
            timeSeparatorView.showView(config.showTimePosition && config.showTimeDuration)
            playbackControlsContainer.showView(config.showPlaybackControls)
            showLivePlaybackControls(config.showLivePlaybackControls)
            enableSeekGestures(config.enableSeekGestures)
        }

        // The config is cleared so that a later hide does not restore a stale state.
        preAdConfig = null
    }

    private fun hideControllerIfNotCasting() {
        // An unknown casting state counts as not casting, so the controller is hidden.
        val isCasting = playback?.playbackStates?.isCasting ?: false
        if (isCasting.not()) {
            playerView.hideController()
        }
    }

    private fun hideDefaultUI() {
        previewContinueButton.showView(false)
        titleView.showView(false)
        subtitlesView.showView(false)
        settingsView.showView(false)
        chromecastView.showView(false)
        timeContainer.showView(false)
        positionView.showView(false)
        durationView.showView(false)
        progressView.showView(false)
        fullscreenView.showView(false)
        playbackControlsContainer.showView(false)
        fromStartViewContainer.showView(false)
        liveViewContainer.showView(false)
        playPauseContainer.showView(false)
        controllerDim.showView(false)
        timeSeparatorView.showView(false)
        enableDoubleTapGestures(false)
        showLivePlaybackControls(false)
        showPlaybackControls(false)
    }

    private fun performAutoHideController() {
        val playbackStates = playback?.playbackStates
        val isPlaying = playbackStates?.isPlaying ?: false
        val isCasting = playbackStates?.isCasting ?: false
        // never auto-hide when paused, casting or without playback
        if (isPlaying.not() || isCasting || playback == null) {
            return
        }

        // Any pending check is removed first, so at most one delayed auto-hide stays queued.
        removeCallbacks(performAutoHideController)

        // uptimeMillis is used on both sides, so the elapsed time is not affected by wall clock
        // changes.
        val timeSinceLastAction = SystemClock.uptimeMillis() - lastControllerActionTime.get()

        // hide once the timeout since the last controller action elapsed, otherwise check again later
        if (timeSinceLastAction >= CONTROLLER_SHOW_TIMEOUT_MS) {
            playerView.hideController()
        } else {
            // The re-check is posted for the remaining time. Example: 2000 ms since the last
            // action gives 5000 - 2000 = 3000 ms.
            postDelayed(performAutoHideController, CONTROLLER_SHOW_TIMEOUT_MS - timeSinceLastAction)
        }
    }

    private fun getPlaybackStates(): PlaybackStatesSnapshot? {
        return playback?.playbackStates
    }

    private fun settingsDialogPlaybackSpeedAction(playbackSpeed: Float): Unit? {
        // Listeners are told even without a playback; the first argument reports whether the
        // change could be applied.
        getListeners().forEach { it.onPlaybackSpeedSettingsChanged(playback != null, playbackSpeed) }
        // Returns null when there is no playback to apply the speed to.
        return playback?.setPlaybackSpeed(playbackSpeed)
    }

    private fun settingsDialogTrackTypeFormatAction(format: TrackTypeFormat): Unit? {
        getListeners().forEach { it.onTrackFormatSettingsChanged(playback != null, format) }
        if (format.trackType == C.TRACK_TYPE_TEXT) {
            // activate also `fx` layer when text track enabled
            subtitlesView.isActivated = format != SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE
        }
        return playback?.setTrackTypeFormat(format)
    }

    private fun setPreviewEnabled(enabled: Boolean) {
        previewEnabled = enabled
        // Enabling saves the current visibility and hides everything. Disabling restores the saved
        // state.
        if (previewEnabled) {
            setPreviewStartedHiddenView()
        } else {
            // set previous state
            setPreviewFinishedVisibleView()
        }
    }

    private fun setPreviewFinishedVisibleView() {
        // Controller auto-show is re-enabled here; it was disabled when the preview started.
        playerView.setControllerAutoShow(true)
        previewContinueButton.showView(false)
        prePreviewConfig?.let { config ->
            titleView.showView(config.showTitle)
            subtitlesView.showView(config.showSubtitles)
            settingsView.showView(config.showSettings)
            chromecastView.showView(config.showChromecast)
            timeContainer.showView(config.showTimeContainer)
            positionView.showView(config.showTimePosition)
            durationView.showView(config.showTimeDuration)
            progressView.showView(config.showProgress)
            fullscreenView.showView(config.showFullScreen)
            playbackControlsContainer.showView(config.showPlaybackControls)
            fromStartViewContainer.showView(config.fromStartViewContainer)
            liveViewContainer.showView(config.liveViewContainer)
            playerView.adViewGroup.showView(config.exo2AdOverlayBinding)
            playPauseContainer.showView(config.playPauseContainer)
            controllerDim.showView(config.controllerDim)
            timeSeparatorView.showView(config.timeSeparatorView)
            enableDoubleTapGestures(config.doubleTapEnabled)
        }
        // Margins are recomputed after visibility is restored, because they depend on which icons
        // are visible.
        updateControllerLayoutSize()// apply size
        // The config is cleared so the next preview start captures fresh visibility.
        prePreviewConfig = null
    }

    private fun setPreviewStartedHiddenView() {
        playerView.hideController()
        playerView.setControllerAutoShow(false)
        // save current config only
        prePreviewConfig = prePreviewConfig ?: PrePreviewConfig(
            showTitle = titleView.visibility == View.VISIBLE,
            showSubtitles = subtitlesView.visibility == View.VISIBLE,
            showSettings = settingsView.visibility == View.VISIBLE,
            showChromecast = chromecastView.visibility == View.VISIBLE,
            showTimeContainer = timeContainer.visibility == View.VISIBLE,
            showTimePosition = positionView.visibility == View.VISIBLE,
            showTimeDuration = durationView.visibility == View.VISIBLE,
            showProgress = progressView.visibility == View.VISIBLE,
            showFullScreen = fullscreenView.visibility == View.VISIBLE,
            showPlaybackControls = playbackControlsContainer.visibility == View.VISIBLE,
            fromStartViewContainer = fromStartViewContainer.visibility == View.VISIBLE,
            liveViewContainer = liveViewContainer.visibility == View.VISIBLE,
            exo2AdOverlayBinding = playerView.adViewGroup.visibility == View.VISIBLE,
            playPauseContainer = playPauseContainer.visibility == View.VISIBLE,
            controllerDim = controllerDim.visibility == View.VISIBLE,
            timeSeparatorView = timeSeparatorView.visibility == View.VISIBLE,
            doubleTapEnabled = isDoubleTapEnabled,
        )
        // Hiding runs after the snapshot, otherwise only hidden visibility would be recorded.
        hideDefaultUI()
        // The ad overlay is hidden separately, because hideDefaultUI leaves it alone.
        playerView.adViewGroup.showView(false)
    }

    companion object {
        /**
         * Five seconds of no controller action before the controller auto-hides during playback.
         */
        private val CONTROLLER_SHOW_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5)
    }
}
