package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.common.Player.STATE_ENDED
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.widget.bind.Exo2AdOverlayBinding
import cz.obrirel.exo2.widget.bind.Exo2NativeAdOverlayBinding
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.util.WeakHashMap

class Exo2PlayerView(context: Context) : FrameLayout(context),
    TimeBar.OnScrubListener,
    View.OnClickListener,
    View.OnTouchListener,
    ViewHierarchyBinding.AdOverlayViewGroupInitializer,
    PlayerWidget,
    PlayerListener {

    private val TAG = Exo2PlayerView::class.java.simpleName

    /**
     * Listeners are held as weak keys, so registering here does not keep a listener alive. A
     * listener that nothing else references can disappear from iteration.
     */
    private val listeners = WeakHashMap<PlayerWidgetListener, Any?>()

    override fun getListeners(): Iterator<PlayerWidgetListener> {
        // Keys are copied into a list before iterating, so listeners can register or unregister
        // during dispatch without a ConcurrentModificationException.
        return listeners.keys
            .filterNotNull()
            .iterator()
    }

    override val debugView: TextView

    private var initConfig: InitConfig
    internal var settingsDialog: Exo2SettingsDialog? = null
    private var preAdConfig: PreAdConfig? = null
    private var spriteSheetPreviewBitmap: Bitmap? = null
    private var playback: Playback? = null
    private var detachedPlaybackParams: SznPlaybackParameters? = null
    private var previewEnabled = false
    private var enableNativeAdvertUI = false
    private val exo2AdOverlayBinding = Exo2AdOverlayBinding(this)
    private val exo2NativeAdOverlayBinding = Exo2NativeAdOverlayBinding(this)
    private val gestureDetectorSimpleOnGestureListener: GestureDetectorSimpleOnGestureListener
    private val performAutoHideController = Runnable { hideController() }
    /**
     * -1 means no touch-down has been recorded yet.
     */
    var lastTouchDown: Long = -1L
        private set
    var lastDownY: Float = 0F
        private set
    var lastDownX: Float = 0F
        private set
    private val playerView: PlayerView
    private val titleView: TextView
    private val subtitlesView: Exo2BgFgFxTextView
    private val settingsView: Exo2BgFgFxTextView
    private val chromecastView: Exo2MediaRouteButton
    private val playView: Exo2BgFgFxTextView
    private val pauseView: Exo2BgFgFxTextView
    private val replayView: Exo2BgFgFxTextView
    private val liveView: Exo2BgFgFxTextView
    private val liveViewContainer: View
    private val fromStartView: Exo2BgFgFxTextView
    private val fromStartViewContainer: View
    private val timeContainer: View
    private val positionView: TextView
    private val timeSeparatorView: View
    private val durationView: TextView
    private val progressView: Exo2TimeBarView
    private val fullscreenView: Exo2BgFgFxTextView
    private val playPauseContainer: View
    private val playbackControlsContainer: View
    private val spritePreviewView: View
    private val castArtworkView: ImageView
    private val controllerDim: View
    private var keepScreenOnWhilePlaying = false

    /**
     * When init is true every optional control is hidden and only the play button and playback
     * controls are shown, with the controller pinned visible. When init is false the InitConfig
     * flags decide visibility.
     */
    private fun setViewInitState(init: Boolean) {
        initConfig.run {
            showView(titleView, showTitle && !init)
            showView(subtitlesView, showSubtitles && !init)
            showView(settingsView, showSettings && !init)
            showView(chromecastView, showChromecast && !init)
            showView(timeContainer, showTimeContainer && !init)
            showView(positionView, showTimePosition && !init)
            showView(durationView, showTimeDuration && !init)
            showView(progressView, showProgress && !init)
            showView(fullscreenView, showFullScreen && !init)
            // The separator only makes sense between position and duration, so it needs both of
            // them visible.
            showView(timeSeparatorView, showTimePosition && showTimeDuration && !init)
            // This uses OR rather than AND with !init, because playback controls must stay visible
            // in the init state even when the config disables them.
            showView(playbackControlsContainer, showPlaybackControls || init)
            showView(controllerDim, showControllerDim && !init)
            showLivePlaybackControls(showLivePlaybackControls && !init)
            enableSeekGestures(enableSeekGestures && !init)
        }

        // Without the fullscreen button, the progress bar's end margin is cleared so the bar
        // reaches the edge instead of leaving an empty gap.
        if (!initConfig.showFullScreen) {
            (progressView.layoutParams as? MarginLayoutParams)?.let {
                it.marginEnd = 0
                progressView.layoutParams = it
            }
        }

        // This runs after the visibility changes above, because the title padding and control
        // margins it computes depend on which icons are GONE.
        updateControllerLayoutSize()

        if (init) {
            showView(liveView, false)
            showView(fromStartView, false)
            showView(replayView, false)
            showView(pauseView, false)
            showView(playView, true)
            playerView.controllerHideOnTouch = false
            playerView.showController()
        } else {
            playerView.controllerHideOnTouch = true
            // Auto-show stays off while preview or the native ad UI is enabled, so the controller
            // does not pop up over them.
            playerView.controllerAutoShow = !(previewEnabled || enableNativeAdvertUI)
            // A timeout of -1 turns off the controller's automatic hiding; hiding is then left to
            // touch.
            playerView.controllerShowTimeoutMs = -1
        }
    }

    private fun showAdView(playbackStatesSnapshot: PlaybackStatesSnapshot) {

        (listOf(exo2AdOverlayBinding, exo2NativeAdOverlayBinding)).forEach { exo2AdOverlayBinding ->
            exo2AdOverlayBinding.update(playbackStatesSnapshot.adGroupIndex, playbackStatesSnapshot.adIndexInAdGroup, playbackStatesSnapshot.adsCountInAdGroup)
            // With no attached playback the ad overlay is shown as muted, so the mute icon
            // defaults to silent rather than sound-on.
            exo2AdOverlayBinding.setMuted(playback?.isMuted ?: true)
            // Long.MIN_VALUE stands in for "no skip offset" when the current ad holder is null, so
            // the overlay never receives a null duration.
            exo2AdOverlayBinding.skipAfter(playbackStatesSnapshot.currentAdHolder?.skipAfterMs ?: Long.MIN_VALUE)
            exo2AdOverlayBinding.onProgressUpdate(playbackStatesSnapshot.positionMs, playbackStatesSnapshot.bufferedMs, playbackStatesSnapshot.durationMs)
        }
        // A VAST holder switches to the native ad overlay and turns off controller auto-show;
        // otherwise the standard ad overlay replaces whatever is in the ad view group.
        if(playbackStatesSnapshot.isVastHolderAvailable){
            exo2NativeAdOverlayBinding.view?.id?.let { nativeAdvertId->
                playerView.hideController()
                playerView.controllerAutoShow = false
                hideDefaultUI()
                // The native overlay is added only when its view id is not already in the ad view
                // group, so repeated progress updates do not rebuild it on every tick.
                if( playerView.adViewGroup.findViewById<View?>(nativeAdvertId) == null){
                   showNativeAdvertsUI()
                }
            }
        }else{
            playerView.hideController()
            playerView.adViewGroup.removeAllViews()
            playerView.adViewGroup.addView(exo2AdOverlayBinding.view)
        }

        // The pre-ad visibility snapshot is taken only once, on the first ad update; later calls
        // during the same ad break must not overwrite it with the already-hidden ad state.
        if (preAdConfig == null) {
            preAdConfig = PreAdConfig(
                showTitle = titleView.visibility == VISIBLE,
                showSubtitles = subtitlesView.visibility == VISIBLE,
                showSettings = settingsView.visibility == VISIBLE,
                showChromecast = chromecastView.visibility == VISIBLE,
                showTimeContainer = timeContainer.visibility == VISIBLE,
                showTimePosition = positionView.visibility == VISIBLE,
                showTimeDuration = durationView.visibility == VISIBLE,
                showProgress = progressView.visibility == VISIBLE,
                showFullScreen = fullscreenView.visibility == VISIBLE,
                showPlaybackControls = playbackControlsContainer.visibility == VISIBLE,
                showLiveControls = (fromStartViewContainer.visibility == VISIBLE && liveViewContainer.visibility == VISIBLE),
                showSeekGestures = playerView.overlayFrameLayout?.run { visibility == VISIBLE } ?: false
            )
        }

        // All regular controls are hidden after the snapshot is read, so the snapshot captures the
        // state from before the ad.
        showView(titleView, false)
        showView(subtitlesView, false)
        showView(settingsView, false)
        showView(chromecastView, false)
        showView(timeContainer, false)
        showView(positionView, false)
        showView(durationView, false)
        showView(progressView, false)
        showView(fullscreenView, false)
        showView(timeSeparatorView, false)
        showLivePlaybackControls(false)
        // Seek gestures and playback controls stay enabled during ads, even though every other
        // control is hidden.
        enableSeekGestures(true)
        showPlaybackControls(true)
    }

    private fun showNativeAdvertsUI(){
        // This flag persists after the ad, so later calls to setViewInitState and detachPlayback
        // keep controller auto-show disabled.
        enableNativeAdvertUI =true
        // The visibility is checked first, so showView is called only when the group is actually
        // hidden.
        if(playerView.adViewGroup.visibility != VISIBLE) showView(playerView.adViewGroup, true)
        playerView.adViewGroup.removeAllViews()
        playerView.adViewGroup.addView(exo2NativeAdOverlayBinding.view)
    }

    private fun showSettingsDialog() {
        settingsDialog?.showSettingsDialog(context)
    }

    private fun showSubtitlesDialog() {
        // With no playback parameters there is nothing to list, so the dialog is not opened.
        val viewsPlaybackParameters = this.viewsPlaybackParameters ?: return

        settingsDialog?.showItemDialog(
            context,
            R.drawable.exo2_icon_subtitles_enable_true,
            R.string.exo2_track_selection_title_text,
            viewsPlaybackParameters.playbackTextFormats,
            viewsPlaybackParameters.playbackTextFormat
        )
    }

    private fun spriteSheetPreviewBitmapFactory() {
        (ContextCompat.getDrawable(context, R.drawable.exo2_shape_sprite_sheet_preview) ?: return).apply {
            val params = spritePreviewView.layoutParams
            setBounds(0, 0, params.width, params.height)
        }.run {
            spriteSheetPreviewBitmap = WidgetUtils.drawableToBitmap(this)
        }
    }

    private fun updateControllerLayoutSize() {
        // Icon sizing is based on the fullscreen state. Text-based icons get an explicit width and
        // height, while the media route button is scaled instead, since it draws its own icon.
        fun Exo2PlayerView.iconUpdate(isFullscreen: Boolean, view: View?) {
            val dimenId = if (isFullscreen) R.dimen.exo2_icon_size_fullscreen_on else R.dimen.exo2_icon_size_fullscreen_off
            val iconSize = resources.getDimensionPixelSize(if (!isFullscreen) R.dimen.exo2_icon_size_fullscreen_off else dimenId)
            when (view) {
                is Exo2BgFgFxTextView -> {
                    val iconEdgeFgId = if (isFullscreen) R.dimen.exo2_icon_edge_fg_fullscreen_on else R.dimen.exo2_icon_edge_fg_fullscreen_off
                    view.updateEdgesDimens(edgesBgDimenId = 0, edgesFgDimenId = iconEdgeFgId)
                    view.layoutParams.apply {
                        width = iconSize
                        height = iconSize
                        view.layoutParams = this
                    }
                }
                is Exo2MediaRouteButton -> {
                    // scale relative to the non-fullscreen icon size
                    val scale = iconSize.toFloat() / resources.getDimensionPixelSize(R.dimen.exo2_icon_size_fullscreen_off)
                    view.scaleX = scale
                    view.scaleY = scale
                }
            }
        }

        val isFullscreen = isFullscreenActivated()
        val ppSizeDimenId = if (isFullscreen) R.dimen.exo2_pp_size_fullscreen_on else R.dimen.exo2_pp_size_fullscreen_off
        val ppSize = resources.getDimensionPixelSize(ppSizeDimenId)

        val edgeBgFgId = if (isFullscreen) R.dimen.exo2_pp_edge_bg_fullscreen_on else R.dimen.exo2_pp_edge_bg_fullscreen_off
        val edgeFgId = if (isFullscreen) R.dimen.exo2_pp_edge_fg_fullscreen_on else R.dimen.exo2_pp_edge_fg_fullscreen_off
        val replayFgId = if (isFullscreen) R.dimen.exo2_replay_edge_fg_fullscreen_on else R.dimen.exo2_replay_edge_fg_fullscreen_off

        playView.updateEdgesDimens(edgesBgDimenId = edgeBgFgId, edgesFgDimenId = edgeFgId) // set dimension for ic_play
        pauseView.updateEdgesDimens(edgesBgDimenId = edgeBgFgId, edgesFgDimenId = edgeFgId) // set dimension for ic_pause
        replayView.updateEdgesDimens(edgesBgDimenId = edgeBgFgId, edgesFgDimenId = replayFgId) // set dimension for ic_replay

        iconUpdate(isFullscreen, subtitlesView) // set dimension for ic_subtitles
        iconUpdate(isFullscreen, settingsView) // set dimension for ic_settings
        iconUpdate(isFullscreen, chromecastView) // set dimension for ic_cast
        iconUpdate(isFullscreen, fullscreenView) // set dimension for ic_fullscreen

        playPauseContainer.layoutParams.apply {
            width = ppSize
            height = ppSize
            playPauseContainer.layoutParams = this
        }

        // Only GONE counts as hidden here. INVISIBLE views still occupy space, so they still
        // affect the title padding.
        val subtitlesVisible = subtitlesView.visibility != GONE
        val settingsVisible = settingsView.visibility != GONE
        val fullScreenVisible = fullscreenView.visibility != GONE
        val chromecastVisible = chromecastView.visibility != GONE

        val titleSizeDimenId: Int
        val titlePaddingStartId: Int
        val titlePaddingEndId: Int
        val titlePaddingInternalId: Int
        val titlePaddingButtonId: Int
        val spritePreviewEdgeDimen: Int
        val spritePreviewMarginBottomDimen: Int
        val keyMomentsMarginBottomDimen: Int
        val keyMomentsMarginEndDimen: Int
        val playbackControlsMarginTop: Int
        val timeContainerMarginBottomId: Int
        if (isFullscreen) {
            titleSizeDimenId = R.dimen.exo2_title_size_fullscreen_on
            titlePaddingButtonId = R.dimen.exo2_24dp
            titlePaddingEndId = R.dimen.exo2_30dp
            // When any top-right icon is visible, the title uses the smaller start padding.
            // Otherwise it falls back to the button padding value.
            titlePaddingStartId = if (subtitlesVisible || settingsVisible || chromecastVisible) R.dimen.exo2_12dp else titlePaddingButtonId
            titlePaddingInternalId = R.dimen.exo2_12dp
            spritePreviewEdgeDimen = R.dimen.exo2_6dp
            spritePreviewMarginBottomDimen = R.dimen.exo2_52dp
            // The top margin of the playback controls is reserved only when the fullscreen button
            // is visible; otherwise it collapses to 0dp.
            playbackControlsMarginTop = if (fullScreenVisible) R.dimen.exo2_56dp else R.dimen.exo2_0dp
            timeContainerMarginBottomId = R.dimen.exo2_82dp
            keyMomentsMarginBottomDimen = R.dimen.exo2_8dp
            keyMomentsMarginEndDimen = R.dimen.exo2_12dp
        } else {
            titleSizeDimenId = R.dimen.exo2_title_size_fullscreen_off
            titlePaddingButtonId = R.dimen.exo2_16dp
            titlePaddingStartId = if (subtitlesVisible || settingsVisible || chromecastVisible) R.dimen.exo2_6dp else titlePaddingButtonId
            titlePaddingEndId = R.dimen.exo2_16dp
            titlePaddingInternalId = R.dimen.exo2_2dp
            spritePreviewEdgeDimen = R.dimen.exo2_2dp
            spritePreviewMarginBottomDimen = R.dimen.exo2_41dp
            playbackControlsMarginTop = if (fullScreenVisible) R.dimen.exo2_46dp else R.dimen.exo2_0dp
            timeContainerMarginBottomId = R.dimen.exo2_62dp
            keyMomentsMarginBottomDimen = R.dimen.exo2_4dp
            keyMomentsMarginEndDimen = R.dimen.exo2_6dp
        }

        // The arguments are positional, and titlePaddingButtonId and titlePaddingInternalId are
        // passed more than once, so reordering them silently shifts the dimensions applied to each
        // view.
        applyLayoutParams(
            titleSizeDimenId,
            titlePaddingButtonId,
            titlePaddingEndId,
            titlePaddingStartId,
            titlePaddingInternalId,
            keyMomentsMarginEndDimen,
            spritePreviewEdgeDimen,
            titlePaddingButtonId,
            spritePreviewMarginBottomDimen,
            titlePaddingButtonId,
            titlePaddingInternalId,
            playbackControlsMarginTop,
            timeContainerMarginBottomId,
            keyMomentsMarginBottomDimen
        )
    }

    override fun activateCast(activate: Boolean) {
        // While casting, a tap does not hide the controller, and any pending auto-hide is
        // cancelled, so the cast controls stay on screen.
        playerView.controllerHideOnTouch = !activate
        removeCallbacks(performAutoHideController)
        playerView.showController()
        castArtworkView.visibility = if (activate) VISIBLE else GONE
    }

    override fun activateFullscreen(activate: Boolean) = setFullscreen(activate)

    override fun detachPlayback() {
        // Detaching twice is a no-op.
        if (playback == null) {
            return
        }

        // The listeners are unregistered first, so this view gets no callbacks from the playback
        // while its UI is being reset below.
        playback!!.listenersHolder.unregisterListener(this)
        playback!!.listenersHolder.unregisterListener(settingsDialog)
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        // The screen-on flag is cleared only when this view set it because of
        // keepScreenOnWhilePlaying.
        if (keepScreenOnWhilePlaying) {
            keepScreenOn = false
        }
        val playbackStates = playback!!.playbackStates
        val playbackEnded = playbackStates.playbackState == STATE_ENDED
        if (playbackStates.isPlayingAd) {
            hideAdView()
        }
        // After detaching, replay is shown if playback had ended and play otherwise. Pause is
        // never shown, because nothing drives playback any more.
        showView(replayView, playbackEnded)
        showView(playView, !playbackEnded)
        showView(pauseView, false)

        removeCallbacks(performAutoHideController)
        playerView.controllerHideOnTouch = true
        playerView.controllerAutoShow = !(previewEnabled || enableNativeAdvertUI)

        // The parameters are kept so they remain readable after the playback reference is dropped
        // on the next line.
        detachedPlaybackParams = playback?.playbackParameters
        playback = null
    }

    override fun enableDoubleTapGestures(enable: Boolean) {
        gestureDetectorSimpleOnGestureListener.doubleTapEnabled = enable
    }

    override fun enableSeekGestures(enable: Boolean) {
        // Seek gestures are toggled through the visibility of the overlay frame; if PlayerView has
        // no overlay frame, the call does nothing.
        playerView.overlayFrameLayout?.run {
            showView(this, enable)
        }
    }

    override val logTag: String
        get() = TAG

    override val listener: ViewHierarchyBinding.AdOverlayViewGroupClickListener
        get() = playback as SznExo2Playback
}
