package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.widget.bind.Exo2AdOverlayBinding
import cz.obrirel.exo2.widget.bind.Exo2NativeAdOverlayBinding
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.math.BigInteger
import java.util.Formatter
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

class Exo2PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes),
    TimeBar.OnScrubListener,
    View.OnClickListener,
    View.OnTouchListener,
    PlayerWidget,
    PlayerListener,
    ViewHierarchyBinding.AdOverlayViewGroupInitializer {

    companion object {

        private const val TAG = "Exo2PlayerView"

        private const val ASPECT_RATIO = 9f / 16f

        /**
         * Evaluates to 0f.
         */
        private val Z = BigInteger.ZERO.toFloat()

        private val CONTROLLER_SHOW_TIMEOUT_MS = SznExo2.Consts.FIVE_SEC_MS

        /**
         * Runs from performAutoHideController. While playback is initializing or playing, the
         * timestamp is refreshed to now first, so the elapsed check below cannot pass and this
         * call never hides the controller in that state.
         */
        private fun autoHideController(view: Exo2PlayerView) {
            if (view.isInitializingPlayback || view.playback?.isPlaying() == true) {
                view.lastControllerActionTime.set(SystemClock.uptimeMillis())
            }

            // Drops any still-pending run of this same Runnable, so at most one scheduled
            // auto-hide is queued from here.
            view.removeCallbacks(view.performAutoHideController)

            // The controller hides only once more than CONTROLLER_SHOW_TIMEOUT_MS has passed since
            // the last recorded action. Uptime is used because it does not jump when the wall
            // clock changes.
            if (SystemClock.uptimeMillis() - view.lastControllerActionTime.get() > CONTROLLER_SHOW_TIMEOUT_MS) {
                view.playerView.hideController()
            }
        }
    }

    /** Container for player widget listeners */
    private val listeners = WeakHashMap<PlayerWidgetListener, Any>()

    /** Playback parameters kept while the playback is detached */
    private var detachedPlaybackParams: SznPlaybackParameters? = null

    /** When the user touched the controls last time. */
    private val lastControllerActionTime = AtomicLong(SystemClock.uptimeMillis())

    /** Ad overlay binder, binds ad components etc */
    private val exo2AdOverlayBinding = Exo2AdOverlayBinding(this)

    /** Native ad overlay binder, binds native ad components etc */
    private val exo2NativeAdOverlayBinding = Exo2NativeAdOverlayBinding(this)

    /** Playback instance used to perform playback and related actions */
    private var playback: Playback? = null

    /** Dialog that is used for presenting Settings to the user */
    private var settingsDialog: Exo2SettingsDialog? = null

    /** Config about pre ad state */
    private var preAdConfig: PreAdConfig? = null

    /** Config about pre preview state */
    private var prePreviewConfig: PrePreviewConfig? = null

    /** Preview enabled flag. */
    private var previewEnabled: Boolean = false

    /** Scrubbing config. */
    private var scrubbingConfig: ScrubbingConfig? = null

    /** Keep screen on while playing */
    private var keepScreenOnWhilePlaying: Boolean = false

    /** Whether the native advert UI is enabled */
    private var enableNativeAdvertUI = false

    /** Flag indicating whether playback started to play**/
    private var hasStartedPlaying: Boolean = false

    /** Builder and formatter used for time strings */
    private val formatBuilder = StringBuilder()

    /**
     * Writes into formatBuilder. Callers must clear the builder before each format, otherwise the
     * output accumulates.
     */
    private val formatter = Formatter(formatBuilder)

    private val dp12 = context.resources.getDimensionPixelSize(R.dimen.exo2_12dp)

    private val dpRadiusL = context.resources.getDimensionPixelSize(R.dimen.exo2_radius_l)

    /** Hides the controller once it has not been used for a while */
    private val performAutoHideController = Runnable { autoHideController(this) }

    /** Container for the state flags, see `InitConfig` */
    private var initConfig: InitConfig = InitConfig(
        showTitle = true,
        showSubtitles = true,
        showSettings = true,
        showChromecast = true,
        showTimeContainer = true,
        showTimePosition = true,
        showTimeDuration = true,
        showProgress = true,
        showFullScreen = true,
        showPlaybackControls = true,
        showLivePlaybackControls = true,
        showControllerDim = true,
        enableSeekGestures = true,
        isFullscreen = false,
    )

    /** Rewind increment set by user, cached */
    private var rewindIncrementMs = SznExo2.Consts.TEN_SEC_MS

    /** Fast forward increment set by user, cached*/
    private var fastForwardIncrementMs = SznExo2.Consts.TEN_SEC_MS

    /** Buffering type set by user, cached*/
    private var bufferingType = 1

    private var artworkBitmap: Bitmap? = null

    private var spriteSheetPreviewBitmap: Bitmap? = null

    private var sznExo2SpriteSheetPreviews: SpriteSheetPreviews? = null

    /**
     * Aspect ratio of the player view
     */
    private var aspectRatio = ASPECT_RATIO

    private var isInitializingPlayback: Boolean = false

    private val playerView: PlayerView
    private val debugView: TextView?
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
    private val spriteContainer: View
    private val spriteTimeView: TextView
    private val spritePreviewView: View
    private val artworkView: ImageView
    private val castArtworkView: ImageView
    private val controllerDim: View
    private val previewContinueButton: View

    /** Listener for gesture detection. */
    private val gestureDetectorSimpleOnGestureListener: GestureDetectorSimpleOnGestureListener

    /** Detector for gestures. */
    private val gestureDetector: GestureDetector

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.Exo2PlayerView,
            defStyleAttrs,
            defStyleRes
        )

        // Picks the TextureView or SurfaceView layout from the useTextureView attribute, which
        // defaults to false. Both layouts must provide the same view ids, because every lookup
        // below is shared.
        try {
            val layoutInflater = LayoutInflater.from(context)
            layoutInflater.inflate(
                if (typedArray.getBoolean(R.styleable.Exo2PlayerView_useTextureView, false)) {
                    R.layout.exo2_player_layout_texture_view
                } else {
                    R.layout.exo2_player_layout_surface_view
                },
                this,
                true
            )
        } catch (rnf: Exception) {
            // Any failure while inflating falls back to the SurfaceView layout. If that inflation
            // also throws, the exception propagates out of the constructor.
            LayoutInflater.from(context).inflate(R.layout.exo2_player_layout_surface_view, this, true)
        }

        // The PlayerView is mandatory and fails fast with a clear message. The views looked up
        // through findViewOrEx are required too, while debugView may be absent and stays null.
        playerView = (findViewById<PlayerView>(R.id.exo2_player_view) ?: throw IllegalStateException("Not found `R.id.exo2_player_view`"))
        debugView = (findViewById(R.id.exo2_debug_view))
        titleView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_title))
        subtitlesView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_subtitles))
        settingsView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_settings))
        chromecastView = WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_chromecast)
        playView = (WidgetUtils.findViewOrEx(this, androidx.media3.ui.R.id.exo_play))
        pauseView = (WidgetUtils.findViewOrEx(this, androidx.media3.ui.R.id.exo_pause))
        replayView = (WidgetUtils.findViewOrEx(this, R.id.exo_replay))
        liveView = (WidgetUtils.findViewOrEx(this, R.id.exo_live))
        liveViewContainer = (WidgetUtils.findViewOrEx(this, R.id.exo_live_container))
        fromStartView = (WidgetUtils.findViewOrEx(this, R.id.exo_from_start))
        fromStartViewContainer = (WidgetUtils.findViewOrEx(this, R.id.exo_from_start_container))
        timeContainer = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_time_container))
        positionView = (WidgetUtils.findViewOrEx(this, androidx.media3.ui.R.id.exo_position))
        timeSeparatorView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_time_separator))
        durationView = (WidgetUtils.findViewOrEx(this, androidx.media3.ui.R.id.exo_duration))
        progressView = (WidgetUtils.findViewOrEx(this, androidx.media3.ui.R.id.exo_progress))
        fullscreenView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_fullscreen))
        playPauseContainer = (WidgetUtils.findViewOrEx(this, R.id.exo2_play_pause_container))
        playbackControlsContainer = (WidgetUtils.findViewOrEx(this, R.id.exo2_playback_controls_container))
        spriteContainer = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_sprite_container))
        spriteTimeView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_sprite_time))
        spritePreviewView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_sprite_preview))
        artworkView = (WidgetUtils.findViewOrEx(this, androidx.media3.ui.R.id.exo_artwork))
        castArtworkView = (WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_cast_artwork))
        controllerDim = WidgetUtils.findViewOrEx(this, R.id.exo2_player_view_dim)
        previewContinueButton = WidgetUtils.findViewOrEx(this, R.id.exo2_preview_continue)

        // Inflate, init exo2AdOverlayBinding overlay layout
        exo2AdOverlayBinding.bind(
            viewHierarchy = LayoutInflater.from(this.context).inflate(
                R.layout.exo2_ad_overlay_layout,
                playerView.adViewGroup,
                false
            ),
            muted = this.playback?.isMuted() ?: true,
        )

        // Inflate, init exo2NativeAdOverlayBinding overlay layout
        exo2NativeAdOverlayBinding.bind(
            viewHierarchy = LayoutInflater.from(this.context).inflate(
                R.layout.exo2_native_ad_overlay_layout,
                playerView.adViewGroup,
                false
            ),
            muted = this.playback?.isMuted() ?: true,
        )

        // Property initializers have already run at this point, so `playback` is still null. The
        // two ad overlays above are therefore always bound with muted = true at construction.
        try {
            val debugChanged = typedArray.getBoolean(R.styleable.Exo2PlayerView_showDebugView, false)
            debugView?.apply { visibility = if (debugChanged) View.VISIBLE else View.GONE }

            typedArray.apply {
                // A string value is parsed by stringAspectRation and a float value is used
                // directly. Any other attribute type, including an unset one, keeps the
                // ASPECT_RATIO default of 9/16 = 0.5625.
                if (getType(R.styleable.Exo2PlayerView_aspectRatio) == TypedValue.TYPE_STRING) {
                    aspectRatio = stringAspectRation(getString(R.styleable.Exo2PlayerView_aspectRatio))
                } else if (getType(R.styleable.Exo2PlayerView_aspectRatio) == TypedValue.TYPE_FLOAT) {
                    aspectRatio = getFloat(R.styleable.Exo2PlayerView_aspectRatio, ASPECT_RATIO)
                }
            }

            // Setup initial configuration
            val showTitle  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showTitle, initConfig.showTitle)
            // Each flag falls back to the matching default in initConfig, so an attribute missing
            // from XML keeps the behaviour set in the property initializer.
            val showSubtitles  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showSubtitles, initConfig.showSubtitles)
            val showSettings  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showSettings, initConfig.showSettings)
            val showChromecast  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showChromecast, initConfig.showChromecast)
            val showTimeContainer = typedArray.getBoolean(R.styleable.Exo2PlayerView_showTimeContainer, initConfig.showTimeContainer)
            val showTimePosition  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showTimePosition, initConfig.showTimePosition)
            val showTimeDuration  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showTimeDuration, initConfig.showTimeDuration)
            val showProgress  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showProgress, initConfig.showProgress)
            val showFullScreen  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showFullscreen, initConfig.showFullScreen)
            val showPlaybackControls  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showPlaybackControls, initConfig.showPlaybackControls)
            val showLivePlaybackControls  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showLivePlaybackControls, initConfig.showLivePlaybackControls)
            val showControllerDim = typedArray.getBoolean(R.styleable.Exo2PlayerView_showControllerDim, initConfig.showControllerDim)
            val enableSeekGestures = typedArray.getBoolean(R.styleable.Exo2PlayerView_enableSeekGestures, initConfig.enableSeekGestures)
            val isFullscreen = typedArray.getBoolean(R.styleable.Exo2PlayerView_isFullscreen, initConfig.isFullscreen)
            // Stored in the field rather than a local value, because autoHideController reads it
            // later to keep the controller visible.
            isInitializingPlayback = typedArray.getBoolean(R.styleable.Exo2PlayerView_isInitializingPlayback, false)
            val keepScreenOnWhilePlaying = typedArray.getBoolean(R.styleable.Exo2PlayerView_keepScreenOnWhilePlaying, false)
            // The attribute is read as an Int and widened to Long. The default is TEN_SEC_MS
            // converted to Int, for example 10000.
            val rewindIncrementMs = typedArray.getInteger(R.styleable.Exo2PlayerView_rewindIncrementMs, SznExo2.Consts.TEN_SEC_MS.toInt()).toLong()
            val fastForwardIncrementMs = typedArray.getInteger(R.styleable.Exo2PlayerView_fastForwardIncrementMs, SznExo2.Consts.TEN_SEC_MS.toInt()).toLong()
            val bufferingType = typedArray.getInt(R.styleable.Exo2PlayerView_showBuffering, 1)
            val playerResizeMode = typedArray.getInt(R.styleable.Exo2PlayerView_playerResizeMode, AspectRatioFrameLayout.RESIZE_MODE_FIT)
            // -1 is a sentinel meaning "not set". It falls outside every valid enum index.
            val artworkScaleType = typedArray.getInt(R.styleable.Exo2PlayerView_artworkScaleType, -1)

            setKeepScreenOnWhilePlaying(keepScreenOnWhilePlaying)
            setRewindIncrementMs(rewindIncrementMs)
            setFastForwardIncrementMs(fastForwardIncrementMs)
            setPlayerResizeMode(playerResizeMode)
            // The integer is treated as an index into ImageView.ScaleType.values(). For example, 0
            // selects the first constant. The default -1 or any out-of-range index falls back to
            // FIT_XY, so a bad value cannot throw.
            setArtworkScaleType(
                if (artworkScaleType in 0..ImageView.ScaleType.values().lastIndex) {
                    ImageView.ScaleType.values()[artworkScaleType]
                } else {
                    ImageView.ScaleType.FIT_XY
                })
            setShowBuffering(bufferingType)

            // initConfig is replaced as a whole instead of being mutated field by field. If
            // reading an attribute throws earlier in the block, the defaults remain in effect.
            initConfig = InitConfig(
                showTitle = showTitle,
                showSubtitles = showSubtitles,
                showSettings = showSettings,
                showChromecast = showChromecast,
                showTimeContainer = showTimeContainer,
                showTimePosition = showTimePosition,
                showTimeDuration = showTimeDuration,
                showProgress = showProgress,
                showFullScreen = showFullScreen,
                showPlaybackControls = showPlaybackControls,
                showLivePlaybackControls = showLivePlaybackControls,
                showControllerDim = showControllerDim,
                enableSeekGestures = enableSeekGestures,
                isFullscreen = isFullscreen,
            )
        } finally {
            // The TypedArray is recycled on every path, including exceptions. It must not be read
            // after this point.
            typedArray.recycle()
        }

        // Setup fullscreen state
        fullscreenView.isActivated = initConfig.isFullscreen

        // Set init state values
        setViewInitState(isInitializingPlayback)

        // Add listeners
        progressView.addListener(this@Exo2PlayerView)
        // All of these clicks route to this view's onClick, which has to tell the sources apart by
        // view.
        fullscreenView.setOnClickListener(this)
        settingsView.setOnClickListener(this)
        subtitlesView.setOnClickListener(this)
        pauseView.setOnClickListener(this)
        playView.setOnClickListener(this)
        replayView.setOnClickListener(this)
        liveView.setOnClickListener(this)
        fromStartView.setOnClickListener(this)
        previewContinueButton.setOnClickListener(this)

        // Inflate optional layout
        playerView.overlayFrameLayout?.apply {
            // overlayFrameLayout may be null. In that case the double-tap seek layout is not
            // inflated and the gesture wiring below does nothing.
            View.inflate(
                context,
                R.layout.exo2_double_tap_seek_layout,
                this
            )
        }

        // Each gesture view is optional, so a layout without one of these ids simply gets no touch
        // listener for it.
        fun initGestureLayoutViews(overlay: View) {
            overlay.findViewById<View>(R.id.exo2_gesture_layout)?.apply {
                setOnTouchListener(this@Exo2PlayerView)
            }

            overlay.findViewById<View>(R.id.exo2_double_tap_seek_rewind)?.apply {
                setOnTouchListener(this@Exo2PlayerView)
            }

            overlay.findViewById<View>(R.id.exo2_double_tap_seek_fastforward)?.apply {
                setOnTouchListener(this@Exo2PlayerView)
            }
        }

        // Init seek gesture overlay
        playerView.overlayFrameLayout?.apply { initGestureLayoutViews(this) }

        // Created after the touch listeners are attached. A touch delivered before this line would
        // find gestureDetector uninitialized.
        gestureDetectorSimpleOnGestureListener = GestureDetectorSimpleOnGestureListener(this)
        gestureDetector = GestureDetector(context, gestureDetectorSimpleOnGestureListener)
    }

    /** Last touch down time. */
    private var lastTouchDown: Long = 0

    /** The last down x, used for swipe detection. */
    private var lastDownX = 0f

    /** The last down y, used for swipe detection. */
    private var lastDownY = 0f

}
