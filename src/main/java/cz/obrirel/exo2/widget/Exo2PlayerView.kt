/*
 * Wraps a media3 PlayerView in a FrameLayout and drives its own controller chrome on top of it:
 * title, top-row icons, play/pause/replay, live and from-start buttons, time texts, a scrub bar
 * with sprite-sheet thumbnails, ad overlays and double-tap seek overlays. The constructor inflates
 * one of two layouts, reads XML attributes into InitConfig and points click, scrub and touch
 * listeners at this view. setPlayback attaches a Playback and registers this view and a settings
 * dialog as its listeners, so playback callbacks (state, is-playing, ads, previews, tracks,
 * progress) switch controls on and off until detachPlayback removes them and keeps the playback
 * parameters. PreAdConfig, PrePreviewConfig and ScrubbingConfig record which controls were visible
 * before an ad, a preview or a scrub, and the matching end callback puts them back. A nested
 * gesture listener handles double-tap seeking and single-tap controller toggling, and a weakly
 * held image listener fills the artwork views.
 */
package cz.obrirel.exo2.widget

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.scale
import androidx.media3.common.C
import androidx.media3.common.C as CommonC
import androidx.media3.common.Player
import androidx.media3.common.Player.STATE_ENDED
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.R.id as Id
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.AdHolder
import cz.obrirel.exo2.iface.Hit
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlaybackStatesSnapshot
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SpriteSheetPreviews
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.ad.SznExo2AdGroup
import cz.obrirel.exo2.widget.bind.Exo2AdOverlayBinding
import cz.obrirel.exo2.widget.bind.Exo2NativeAdOverlayBinding
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.lang.ref.WeakReference
import java.math.BigInteger
import java.util.Formatter
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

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

        /**
         * Height-to-width ratio used when no aspectRatio attribute is given. onLayout multiplies
         * the width by it: 9 / 16 = 0.5625, so a 1080 px wide view gets round(607.5) = 608 px of
         * height.
         */
        private const val ASPECT_RATIO = 9f / 16f

        /**
         * Float zero, compared against each parsed part of a "W:H" string so that a zero part
         * falls back to ASPECT_RATIO instead of dividing by zero.
         */
        private val Z = BigInteger.ZERO.toFloat()

        /**
         * Timeout shared by the auto-hide runnable, performAutoHideController and the single-tap
         * handler; time is measured against lastControllerActionTime in SystemClock.uptimeMillis.
         */
        private val CONTROLLER_SHOW_TIMEOUT_MS = SznExo2.Consts.FIVE_SEC_MS

        /**
         * Runs from performAutoHideController. While playback is initializing or not playing, the
         * timestamp is refreshed to now first, so the elapsed check below cannot pass and this
         * call never hides the controller in that state.
         */
        private fun autoHideController(view: Exo2PlayerView) {
            if (view.isInitializingPlayback || view.playback?.playbackStates?.isPlaying != true) {
                view.lastControllerActionTime.set(SystemClock.uptimeMillis())
            }

            // Drops any pending copy of this runnable before the check, so at most one is queued;
            // this path never posts again, so a later hide only happens when
            // performAutoHideController or a single tap posts the runnable anew.
            view.removeCallbacks(view.performAutoHideController)

            if (SystemClock.uptimeMillis() - view.lastControllerActionTime.get() > CONTROLLER_SHOW_TIMEOUT_MS) {
                view.playerView.hideController()
            }
        }

        /**
         * The extension and the static overload below would both compile to showView(View,
         * boolean) on the JVM, so the extension is renamed there to avoid a signature clash;
         * Kotlin callers still write view.showView(flag).
         */
        @JvmName("showViewOf")
        private fun View.showView(show: Boolean) = showView(this, show)

        @JvmStatic
        private fun showView(view: View, show: Boolean) {
            // GONE rather than INVISIBLE, so a hidden control frees its layout space;
            // applyLayoutParams and updateControllerLayoutSize rely on this by testing for GONE
            // when deciding margins and paddings.
            view.setVisibility(if (show) View.VISIBLE else View.GONE)
        }

        @JvmStatic
        private fun stringAspectRation(ratio: String?): Float {
            ratio?.let { ratio ->
                val parts = ratio.split(":").mapNotNull {
                    it.toFloatOrNull()
                }
                if (parts.any { it == Z }) {
                    return ASPECT_RATIO
                }
                return parts.reduce { a, b -> b / a }
            }
            return ASPECT_RATIO
        }
    }

    /** Container for player widget listeners */
    private val listeners = WeakHashMap<PlayerWidgetListener, Any?>()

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
     * Writes into formatBuilder, which Util.getStringForTime clears and reuses on each call; both
     * are shared by the sprite time label and the cast live duration text, all on the UI thread.
     */
    private val formatter = Formatter(formatBuilder)

    /**
     * Minimum distance in pixels kept between the sprite preview and the view edges in
     * handleWithSprite.
     */
    private val dp12 = context.resources.getDimensionPixelSize(R.dimen.exo2_12dp)

    /**
     * Corner radius in pixels; handleWithSprite subtracts three of them from the sprite width
     * before halving it when centering the preview.
     */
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

    /**
     * Last bitmap delivered by MediaArtworkImageListener; setArtworkVisibility(true) puts it back
     * into artworkView, and the listener's onError clears it.
     */
    private var artworkBitmap: Bitmap? = null

    /**
     * Mask shape rendered by spriteSheetPreviewBitmapFactory at the preview view's size; rebuilt
     * after each changed layout and null before the first one, in which case handleWithSprite
     * shows no mask.
     */
    private var spriteSheetPreviewBitmap: Bitmap? = null

    /**
     * Thumbnail source for scrubbing; taken from the playback parameters in setPlayback and
     * replaced by onSpriteSheetPreviewsChanged. When null, handleWithSprite leaves the preview
     * background as it was.
     */
    private var sznExo2SpriteSheetPreviews: SpriteSheetPreviews? = null

    /**
     * Aspect ratio of the player view
     */
    private var aspectRatio = ASPECT_RATIO

    /**
     * True from the XML attribute until the first STATE_READY; while set, artwork may be shown
     * before the first frame and the auto-hide runnable keeps refreshing lastControllerActionTime,
     * so the controller stays up.
     */
    private var isInitializingPlayback: Boolean = false

    /**
     * Required child of the inflated layout; the constructor throws IllegalStateException when it
     * is missing, and every other lookup and the gesture listener depend on it.
     */
    override val playerView: PlayerView
    /**
     * Optional in the layout, so nullable; its visibility follows the showDebugView attribute.
     */
    override val debugView: TextView?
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
        // The typed array is read across two blocks below and recycled in the finally of the
        // second one, after the last attribute read.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.Exo2PlayerView,
            defStyleAttrs,
            defStyleRes
        )

        // The layout choice comes from useTextureView; any exception thrown while inflating the
        // chosen layout falls back to the surface-view layout.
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
            LayoutInflater.from(context).inflate(R.layout.exo2_player_layout_surface_view, this, true)
        }

        // Checked explicitly because the whole widget is built around this PlayerView; the lookups
        // after it go through WidgetUtils.findViewOrEx.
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
            view = LayoutInflater.from(this.context).inflate(
                R.layout.exo2_ad_overlay_layout,
                playerView.adViewGroup,
                false
            ),
            isMuted = this.playback?.isMuted ?: true,
        )

        // Inflate, init exo2NativeAdOverlayBinding overlay layout
        exo2NativeAdOverlayBinding.bind(
            view = LayoutInflater.from(this.context).inflate(
                R.layout.exo2_native_ad_overlay_layout,
                playerView.adViewGroup,
                false
            ),
            isMuted = this.playback?.isMuted ?: true,
        )

        // Ad overlays above are bound while playback is still null, so both start muted (isMuted
        // falls back to true) until showAdView updates them.
        try {
            val showDebugView = typedArray.getBoolean(R.styleable.Exo2PlayerView_showDebugView, false)
            debugView?.apply { visibility = if (showDebugView) View.VISIBLE else View.GONE }

            typedArray.apply {
                // aspectRatio may be given as a "W:H" string, parsed by stringAspectRation, or as
                // a plain float; any other type keeps ASPECT_RATIO.
                if (getType(R.styleable.Exo2PlayerView_aspectRatio) == TypedValue.TYPE_STRING) {
                    aspectRatio = stringAspectRation(getString(R.styleable.Exo2PlayerView_aspectRatio))
                } else if (getType(R.styleable.Exo2PlayerView_aspectRatio) == TypedValue.TYPE_FLOAT) {
                    aspectRatio = getFloat(R.styleable.Exo2PlayerView_aspectRatio, ASPECT_RATIO)
                }
            }

            // Setup initial configuration
            val showTitle  = typedArray.getBoolean(R.styleable.Exo2PlayerView_showTitle, initConfig.showTitle)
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
            // Stored directly on the field because setViewInitState, called after this block,
            // reads it to decide between the initializing layout and the normal one.
            isInitializingPlayback = typedArray.getBoolean(R.styleable.Exo2PlayerView_isInitializingPlayback, false)
            val keepScreenOnWhilePlaying = typedArray.getBoolean(R.styleable.Exo2PlayerView_keepScreenOnWhilePlaying, false)
            // XML integers are widened to Long for the increment setters; the default is the same
            // constant as the fields' initial values.
            val rewindIncrementMs = typedArray.getInteger(R.styleable.Exo2PlayerView_rewindIncrementMs, SznExo2.Consts.TEN_SEC_MS.toInt()).toLong()
            val fastForwardIncrementMs = typedArray.getInteger(R.styleable.Exo2PlayerView_fastForwardIncrementMs, SznExo2.Consts.TEN_SEC_MS.toInt()).toLong()
            val bufferingType = typedArray.getInt(R.styleable.Exo2PlayerView_showBuffering, SznExo2.Types.BUFFERING_TIMEBAR)
            val playerResizeMode = typedArray.getInt(R.styleable.Exo2PlayerView_playerResizeMode, AspectRatioFrameLayout.RESIZE_MODE_FIT)
            // -1 is the "not set" marker; it and any other value outside the enum's ordinal range
            // fall back to FIT_XY below.
            val artworkScaleType = typedArray.getInt(R.styleable.Exo2PlayerView_artworkScaleType, -1)

            // Runs while playback is still null, so the keep-screen-on setter only records the
            // flag and does not touch keepScreenOn.
            setKeepScreenOnWhilePlaying(keepScreenOnWhilePlaying)
            setRewindIncrementMs(rewindIncrementMs)
            setFastForwardIncrementMs(fastForwardIncrementMs)
            setPlayerResizeMode(playerResizeMode)
            setArtworkScaleType(
                if (artworkScaleType in 0..ImageView.ScaleType.values().lastIndex) {
                    ImageView.ScaleType.values()[artworkScaleType]
                } else {
                    ImageView.ScaleType.FIT_XY
                })
            setShowBuffering(bufferingType)

            // Replaces the defaults only after every attribute was read, since each read above
            // uses the old initConfig value as its fallback.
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
            typedArray.recycle()
        }

        // Setup fullscreen state
        fullscreenView.isActivated = initConfig.isFullscreen

        // Set init state values
        setViewInitState(isInitializingPlayback)

        // Add listeners
        progressView.addListener(this@Exo2PlayerView)
        // All buttons share onClick, which tells them apart by view id, so a button keeps working
        // only while its id matches one of the branches there.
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
            // The double-tap layout is inflated into the PlayerView's overlay before
            // initGestureLayoutViews and the gesture listener look up views inside it; without an
            // overlay frame both steps are skipped.
            View.inflate(
                context,
                R.layout.exo2_double_tap_seek_layout,
                this
            )
        }

        // Routes touches from the gesture area and both seek halves to onTouch; only the rewind
        // and fast-forward views are then passed on to the gesture detector.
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

        // Built last because its init reads playerView and the dim fraction and installs itself as
        // the PlayerView's controller visibility listener.
        gestureDetectorSimpleOnGestureListener = GestureDetectorSimpleOnGestureListener(this)
        gestureDetector = GestureDetector(context, gestureDetectorSimpleOnGestureListener)
    }

    /** Last touch down time. */
    private var lastTouchDown: Long = 0

    /** The last down x, used for swipe detection. */
    private var lastDownX = 0f

    /** The last down y, used for swipe detection. */
    private var lastDownY = 0f

    /**
     * Applies fourteen dimension resources to the title, the top-row icons, the time container,
     * the progress bar and the sprite views. Each MarginLayoutParams is changed in place and
     * assigned back, which makes the view request a new layout.
     */
    private fun applyLayoutParams(
        @DimenRes titleTextSize: Int, @DimenRes titleMarginStart: Int, @DimenRes titleMarginTop: Int,
        @DimenRes titleMarginEnd: Int, @DimenRes iconMarginTop: Int, @DimenRes iconMarginEnd: Int,
        @DimenRes iconMarginBottom: Int, @DimenRes timeContainerMarginStart: Int, @DimenRes timeContainerMarginBottom: Int,
        @DimenRes progressHorizontalPadding: Int, @DimenRes progressMarginBottom: Int, @DimenRes progressMarginEnd: Int,
        @DimenRes spriteContainerMarginBottom: Int, @DimenRes spriteTimeMarginBottom: Int,
    ) {
        // Throws when a child's parent does not give it margin params, so these controls must stay
        // inside margin-aware containers.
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
        // Only the last visible icon in the order subtitles, settings, chromecast gets the end
        // margin; e.g. with settings and chromecast GONE, subtitles takes it, and with chromecast
        // visible only chromecast does.
        val isSubtitlesViewVisible = View.GONE != subtitlesView.visibility
        val isSettingsViewVisible = View.GONE != settingsView.visibility
        val isChromecastViewVisible = View.GONE != chromecastView.visibility
        val isFullscreenViewVisible = View.GONE != fullscreenView.visibility
        // Extra spacing only for the chromecast button in fullscreen, added to its top and bottom
        // and used as its start margin.
        val exVert = when (isFullscreenActivated) {
            true -> resources.getDimensionPixelSize(R.dimen.exo2_8dp)
            false -> 0
        }

        // getDimension already returns pixels, so the size is set as COMPLEX_UNIT_PX; a scaled
        // unit would convert it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(titleTextSize))
        titleView.layoutParams = titleLayoutParams.apply {
            marginStart = resources.getDimensionPixelSize(titleMarginStart)
            topMargin = resources.getDimensionPixelSize(titleMarginTop)
            marginEnd = resources.getDimensionPixelSize(titleMarginEnd)
        }

        subtitlesView.layoutParams = subtitlesViewLayoutParams.apply {
            topMargin = resources.getDimensionPixelSize(iconMarginTop)
            if (isSubtitlesViewVisible && !isSettingsViewVisible && !isChromecastViewVisible) {
                marginEnd = resources.getDimensionPixelSize(iconMarginEnd)
            }
        }

        settingsView.layoutParams = settingsViewLayoutParams.apply {
            topMargin = resources.getDimensionPixelSize(iconMarginTop)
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

        // The same horizontal padding is put on both sides; handleWithSprite subtracts both
        // paddings to get the track width it positions the sprite over.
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

    /**
     * Marks the live button active only when on the live edge, playing and not in an ad; while
     * active, the separator and the duration are hidden. Without a playback nothing changes.
     */
    private fun handleLiveViewState() {
        val playbackStates = playback?.playbackStates ?: return
        val liveEdge = playbackStates.isOnLiveEdge && playbackStates.isPlaying && !playbackStates.isPlayingAd

        liveView.isActivated = liveEdge
        timeSeparatorView.showView(!liveEdge)
        durationView.showView(!liveEdge)
    }

    /**
     * Places the sprite container over the current scrub point and fills its time label and
     * thumbnail. Example: view 1080 wide, no padding, sprite 300, dp12 36, dpRadiusL 12, progress
     * 1000 wide with 48 px padding each side, getRatio() 0.5: inner width 904, centered start 452
     * - (300 - 36) / 2 = 320, clamped to between 36 and 1080 - 300 - 36 = 744, so 320. At ratio 0
     * it clamps to 36, at ratio 1 to 744.
     */
    private fun handleWithSprite(position: Long) {
        val spriteContainerParams = spriteContainer.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val endPosition = width - paddingEnd - spriteContainer.width
        val min12dp = paddingStart + dp12

        val progressInnerWidth = progressView.width - progressView.paddingStart - progressView.paddingEnd
        // The subtraction in parentheses is integer math and is halved before the float product is
        // offset by it.
        val centeredMarginStart = progressInnerWidth * progressView.getRatio() - (spriteContainer.width - dpRadiusL * 3) / 2

        // center the sprite over the scrub position, but keep it within the view bounds
        val alignedMarginStart = min(endPosition - dp12, max(min12dp, centeredMarginStart.toInt()))

        spriteContainerParams.marginStart = alignedMarginStart
        spriteContainer.layoutParams = spriteContainerParams

        spriteTimeView.text = Util.getStringForTime(formatBuilder, formatter, position)
        // Nothing is drawn while no preview source is set; with a source but no thumbnail for this
        // position, or no mask yet, the bare mask becomes the background.
        sznExo2SpriteSheetPreviews?.let { previews ->
            val previewBitmap = previews.getPreviewAt(position)
            val maskBitmap = spriteSheetPreviewBitmap
            if (maskBitmap != null && previewBitmap != null) {
                val preparedBitmap: Bitmap
                // Example for the portrait branch: mask 160x90 and preview 90x160 give a width of
                // min(160, 90) = 90, so the preview is scaled to 90x90 and drawn at x = (160 - 90)
                // / 2 = 35 on black. Landscape previews are stretched to the mask size.
                if (previewBitmap.height > previewBitmap.width) {
                    // portrait preview: draw it centered on a black bitmap of the sprite size
                    preparedBitmap = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, Bitmap.Config.ARGB_8888)
                    preparedBitmap.eraseColor(Color.BLACK)
                    val preparedBitmapCanvas = Canvas(preparedBitmap)
                    val minPreviewWidth = min(maskBitmap.width, previewBitmap.width)
                    val scaledBitmap = Bitmap.createScaledBitmap(previewBitmap, minPreviewWidth, maskBitmap.height, true)
                    preparedBitmapCanvas.drawBitmap(scaledBitmap, (maskBitmap.width - minPreviewWidth) / 2.0f, 0f, null)
                    // The intermediate scaled copy is no longer needed once drawn onto
                    // preparedBitmap.
                    scaledBitmap.recycle()
                } else {
                    preparedBitmap = previewBitmap.scale(maskBitmap.width, maskBitmap.height)
                }
                spritePreviewView.background = BitmapDrawable(resources, WidgetUtils.applyMask(maskBitmap, preparedBitmap))
            } else {
                spritePreviewView.background = BitmapDrawable(resources, maskBitmap)
            }
        }
    }

    private fun hideAdView() {
        // With the native advert UI enabled and a VAST holder still available, the ad views and the
        // saved pre-ad visibility are left untouched, and preAdConfig is not cleared.
        if (enableNativeAdvertUI && playback?.playbackStates?.isVastHolderAvailable == true) {
            return
        }
        // Clearing the flag lets setViewInitState, detachPlayback and setPlayback turn controller
        // auto-show back on.
        enableNativeAdvertUI = false
        // Drops whichever ad overlay showAdView or showNativeAdvertsUI added.
        playerView.adViewGroup.removeAllViews()

        // When showAdView never ran, there is no snapshot and the controls stay as they are.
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
            // The separator is only meaningful between two visible texts, so it needs both
            // position and duration.
            timeSeparatorView.showView(config.showTimePosition && config.showTimeDuration)
            playbackControlsContainer.showView(config.showPlaybackControls)
            showLivePlaybackControls(config.showLivePlaybackControls)
            enableSeekGestures(config.enableSeekGestures)
        }

        // Cleared so the next showAdView takes a new snapshot of the controls as they are then.
        preAdConfig = null
    }

    /**
     * While casting the controller stays on screen; only local playback lets it hide.
     */
    private fun hideControllerIfNotCasting() {
        val isCasting = playback?.playbackStates?.isCasting ?: false
        if (isCasting.not()) {
            playerView.hideController()
        }
    }

    /**
     * Sets every controller part to GONE, including the preview continue button and the double-tap
     * layout. The two show* calls at the end each rerun updateControllerLayoutSize, so sizes are
     * recomputed with all icons gone.
     */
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

    /**
     * Starts the auto-hide countdown when playback begins; returns without scheduling when paused,
     * casting or detached. Example: with a 5000 ms timeout and the last action 2000 ms ago, the
     * runnable is posted in 3000 ms; once 5000 ms or more have passed, the controller is hidden at
     * once.
     */
    private fun performAutoHideController() {
        val playbackStates = playback?.playbackStates
        val isPlaying = playbackStates?.isPlaying ?: false
        val isCasting = playbackStates?.isCasting ?: false
        // never auto-hide when paused, casting or without playback
        if (isPlaying.not() || isCasting || playback == null) {
            return
        }

        // Only one pending hide runnable is kept, so a new countdown replaces the old one.
        removeCallbacks(performAutoHideController)

        val timeSinceLastAction = SystemClock.uptimeMillis() - lastControllerActionTime.get()

        // hide once the timeout since the last controller action elapsed, otherwise check again later
        if (timeSinceLastAction >= CONTROLLER_SHOW_TIMEOUT_MS) {
            playerView.hideController()
        } else {
            postDelayed(performAutoHideController, CONTROLLER_SHOW_TIMEOUT_MS - timeSinceLastAction)
        }
    }

    private fun getPlaybackStates(): PlaybackStatesSnapshot? {
        return playback?.playbackStates
    }

    /**
     * Handed to the settings dialog; widget listeners hear about the change first, together with
     * whether a playback is attached, and the speed is applied only when one is, returning null
     * otherwise.
     */
    private fun settingsDialogPlaybackSpeedAction(playbackSpeed: Float): Unit? {
        getListeners().forEach { it.onPlaybackSpeedSettingsChanged(playback != null, playbackSpeed) }
        return playback?.setPlaybackSpeed(playbackSpeed)
    }

    /**
     * Dialog callback for a track choice; listeners are notified, the subtitles icon follows the
     * choice for text tracks, and the format is forwarded only when a playback is attached.
     */
    private fun settingsDialogTrackTypeFormatAction(format: TrackTypeFormat): Unit? {
        getListeners().forEach { it.onTrackFormatSettingsChanged(playback != null, format) }
        if (format.trackType == C.TRACK_TYPE_TEXT) {
            // activate also `fx` layer when text track enabled
            subtitlesView.isActivated = format != SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE
        }
        return playback?.setTrackTypeFormat(format)
    }

    /**
     * Stores the flag read by setViewInitState, detachPlayback and setPlayback to keep controller
     * auto-show off during a preview, then switches the controls to the preview or restored
     * layout.
     */
    private fun setPreviewEnabled(enabled: Boolean) {
        previewEnabled = enabled
        if (previewEnabled) {
            setPreviewStartedHiddenView()
        } else {
            // set previous state
            setPreviewFinishedVisibleView()
        }
    }

    /**
     * Turns auto-show back on and hides the continue button; without a saved snapshot no other
     * visibility changes. Sizes are recomputed after visibilities because margins depend on which
     * icons are GONE.
     */
    private fun setPreviewFinishedVisibleView() {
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
        updateControllerLayoutSize()// apply size
        prePreviewConfig = null
    }

    /**
     * Hides the controller and keeps it from reappearing by itself for the length of the preview.
     */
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
        // Must run after the snapshot above, otherwise every saved flag would be false.
        hideDefaultUI()
        playerView.adViewGroup.showView(false)
    }


    /**
     * Instance property that shadows the companion TAG inside the class; logTag returns this one.
     */
    private val TAG = Exo2PlayerView::class.java.simpleName

    /**
     * filterNotNull copies the weak keys into a new list, so listeners may register or unregister
     * while the caller iterates.
     */
    override fun getListeners(): Iterator<PlayerWidgetListener> {
        return listeners.keys
            .filterNotNull()
            .iterator()
    }

    /**
     * With init true only the play button and playback controls show and the controller is forced
     * visible and not hidden on touch; with init false every control follows initConfig and the
     * controller hides on touch.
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
            showView(timeSeparatorView, showTimePosition && showTimeDuration && !init)
            // OR rather than AND: during initialization the playback controls show even if the
            // config hides them, so the play button can be reached.
            showView(playbackControlsContainer, showPlaybackControls || init)
            showView(controllerDim, showControllerDim && !init)
            showLivePlaybackControls(showLivePlaybackControls && !init)
            enableSeekGestures(enableSeekGestures && !init)
        }

        // Without a fullscreen button, the progress bar's end margin is removed so the bar runs to
        // the edge.
        if (!initConfig.showFullScreen) {
            (progressView.layoutParams as? MarginLayoutParams)?.let {
                it.marginEnd = 0
                progressView.layoutParams = it
            }
        }

        // Runs after the visibilities are set, since the paddings it picks depend on which icons
        // are GONE.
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
            playerView.controllerAutoShow = !(previewEnabled || enableNativeAdvertUI)
            // A negative timeout keeps the media3 PlayerView from hiding the controller on its
            // own; hiding comes from performAutoHideController and taps.
            playerView.controllerShowTimeoutMs = -1
        }
    }

    /**
     * Called on every ad start and on native advert preparation. Both overlay bindings are updated
     * with the ad position, mute state, skip time and progress, whichever is shown; Long.MIN_VALUE
     * is passed as skip time when there is no current ad holder.
     */
    private fun showAdView(playbackStatesSnapshot: PlaybackStatesSnapshot) {

        (listOf(exo2AdOverlayBinding, exo2NativeAdOverlayBinding)).forEach { binding ->
            binding.update(playbackStatesSnapshot.adGroupIndex, playbackStatesSnapshot.adIndexInAdGroup, playbackStatesSnapshot.adsCountInAdGroup)
            binding.setMuted(playback?.isMuted ?: true)
            binding.skipAfter(playbackStatesSnapshot.currentAdHolder?.skipAfterMs ?: Long.MIN_VALUE)
            binding.onProgressUpdate(playbackStatesSnapshot.positionMs, playbackStatesSnapshot.bufferedMs, playbackStatesSnapshot.durationMs)
        }
        // With a VAST holder the native overlay is used: controller hidden, auto-show off and
        // default UI hidden. The overlay is added only when a view with its id is not yet in the
        // ad group, so repeated calls do not rebuild it. If the native view has no id, this branch
        // does nothing.
        if(playbackStatesSnapshot.isVastHolderAvailable){
            exo2NativeAdOverlayBinding.getView()?.id?.let { nativeAdvertId->
                playerView.hideController()
                playerView.controllerAutoShow = false
                hideDefaultUI()
                if( playerView.adViewGroup.findViewById<View?>(nativeAdvertId) == null){
                   showNativeAdvertsUI()
                }
            }
        }else{
            // Otherwise the standard ad overlay replaces whatever the ad group holds.
            playerView.hideController()
            playerView.adViewGroup.removeAllViews()
            playerView.adViewGroup.addView(exo2AdOverlayBinding.getView())
        }

        // Taken only once per ad run; hideAdView clears it, so later ads in the same run keep the
        // first snapshot.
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
                showLivePlaybackControls = (fromStartViewContainer.visibility == VISIBLE && liveViewContainer.visibility == VISIBLE),
                enableSeekGestures = playerView.overlayFrameLayout?.run { visibility == VISIBLE } ?: false
            )
        }

        // All content controls are hidden for the ad, while seek gestures and playback controls
        // are switched on; onDoubleTap itself still ignores taps while an ad plays.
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
        enableSeekGestures(true)
        showPlaybackControls(true)
    }

    private fun showNativeAdvertsUI(){
        // This flag persists until hideAdView runs without a VAST holder, so calls to
        // setViewInitState and detachPlayback before then keep controller auto-show disabled.
        enableNativeAdvertUI =true
        // Makes the ad group visible first, since a preview may have left it GONE.
        if(playerView.adViewGroup.visibility != VISIBLE) showView(playerView.adViewGroup, true)
        playerView.adViewGroup.removeAllViews()
        playerView.adViewGroup.addView(exo2NativeAdOverlayBinding.getView())
    }

    /**
     * Nothing happens before the first setPlayback, because the dialog is created there.
     */
    private fun showSettingsDialog() {
        settingsDialog?.showSettingsDialog(context)
    }

    /**
     * Uses the attached playback's parameters or, when detached, the kept ones; without either no
     * dialog opens. A null format list is shown as empty.
     */
    private fun showSubtitlesDialog() {
        val viewsPlaybackParameters = this.viewsPlaybackParameters ?: return

        settingsDialog?.showItemDialog(
            context,
            R.drawable.exo2_icon_subtitles_enable_true,
            R.string.exo2_track_selection_title_text,
            viewsPlaybackParameters.playbackTextFormats ?: emptyList(),
            viewsPlaybackParameters.playbackTextFormat
        )
    }

    /**
     * Renders the sprite mask drawable at the preview view's layout size into
     * spriteSheetPreviewBitmap; if the drawable cannot be loaded, the previous bitmap stays.
     */
    private fun spriteSheetPreviewBitmapFactory() {
        (ContextCompat.getDrawable(context, R.drawable.exo2_shape_sprite_sheet_preview) ?: return).apply {
            val params = spritePreviewView.layoutParams
            setBounds(0, 0, params.width, params.height)
        }.run {
            spriteSheetPreviewBitmap = WidgetUtils.drawableToBitmap(this)
        }
    }

    /**
     * Sizes the play/pause group and top-row icons and picks every margin for fullscreen or normal
     * mode, then hands them to applyLayoutParams. It reads both isFullscreenActivated and current
     * visibilities, so callers change those first.
     */
    private fun updateControllerLayoutSize() {
        // Text icons get a fixed square size and a foreground edge; the cast button is scaled
        // instead, by iconSize divided by the non-fullscreen size: 1.0 when not fullscreen, and
        // for example 48 / 32 = 1.5 in fullscreen if those were the two sizes.
        fun Exo2PlayerView.iconUpdate(isFullscreen: Boolean, view: View?) {
            val dimenId = if (isFullscreen) R.dimen.exo2_icon_size_fullscreen_on else R.dimen.exo2_icon_size_fullscreen_off
            val iconSize = resources.getDimensionPixelSize(if (!isFullscreen) R.dimen.exo2_icon_size_fullscreen_off else dimenId)
            when (view) {
                is Exo2BgFgFxTextView -> {
                    val iconEdgeFgId = if (isFullscreen) R.dimen.exo2_icon_edge_fg_fullscreen_on else R.dimen.exo2_icon_edge_fg_fullscreen_off
                    // Background edge 0 for the top-row icons, unlike the play, pause and replay
                    // buttons, which get both edges.
                    view.updateEdgesDimens(bgEdge = 0, fgEdge = iconEdgeFgId)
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

        // Reads fullscreenView.isActivated, so setFullscreen sets that flag before calling this.
        val isFullscreen = isFullscreenActivated
        val ppSizeDimenId = if (isFullscreen) R.dimen.exo2_pp_size_fullscreen_on else R.dimen.exo2_pp_size_fullscreen_off
        val ppSize = resources.getDimensionPixelSize(ppSizeDimenId)

        val edgeBgFgId = if (isFullscreen) R.dimen.exo2_pp_edge_bg_fullscreen_on else R.dimen.exo2_pp_edge_bg_fullscreen_off
        val edgeFgId = if (isFullscreen) R.dimen.exo2_pp_edge_fg_fullscreen_on else R.dimen.exo2_pp_edge_fg_fullscreen_off
        val replayFgId = if (isFullscreen) R.dimen.exo2_replay_edge_fg_fullscreen_on else R.dimen.exo2_replay_edge_fg_fullscreen_off

        playView.updateEdgesDimens(bgEdge = edgeBgFgId, fgEdge = edgeFgId) // set dimension for ic_play
        pauseView.updateEdgesDimens(bgEdge = edgeBgFgId, fgEdge = edgeFgId) // set dimension for ic_pause
        replayView.updateEdgesDimens(bgEdge = edgeBgFgId, fgEdge = replayFgId) // set dimension for ic_replay

        iconUpdate(isFullscreen, subtitlesView) // set dimension for ic_subtitles
        iconUpdate(isFullscreen, settingsView) // set dimension for ic_settings
        iconUpdate(isFullscreen, chromecastView) // set dimension for ic_cast
        iconUpdate(isFullscreen, fullscreenView) // set dimension for ic_fullscreen

        playPauseContainer.layoutParams.apply {
            width = ppSize
            height = ppSize
            playPauseContainer.layoutParams = this
        }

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
            // The title starts closer to the edge-side icons when any of subtitles, settings or
            // chromecast is visible, and uses the larger button spacing otherwise.
            titlePaddingStartId = if (subtitlesVisible || settingsVisible || chromecastVisible) R.dimen.exo2_12dp else titlePaddingButtonId
            titlePaddingInternalId = R.dimen.exo2_12dp
            spritePreviewEdgeDimen = R.dimen.exo2_6dp
            spritePreviewMarginBottomDimen = R.dimen.exo2_52dp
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

        // Arguments bind by position, filling in order titleTextSize, titleMarginStart,
        // titleMarginTop, titleMarginEnd, iconMarginTop, iconMarginEnd, iconMarginBottom,
        // timeContainerMarginStart, timeContainerMarginBottom, progressHorizontalPadding,
        // progressMarginBottom, progressMarginEnd, spriteContainerMarginBottom,
        // spriteTimeMarginBottom. So titlePaddingEndId fills titleMarginTop,
        // playbackControlsMarginTop fills progressMarginEnd and timeContainerMarginBottomId fills
        // spriteContainerMarginBottom; check the slot, not the local name, before changing a
        // value.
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

    /**
     * While casting, a tap does not hide the controller and any pending auto-hide is cancelled, so
     * the controller stays visible over the cast artwork.
     */
    override fun activateCast(activate: Boolean) {
        playerView.controllerHideOnTouch = !activate
        removeCallbacks(performAutoHideController)
        playerView.showController()
        castArtworkView.visibility = if (activate) VISIBLE else GONE
    }

    override fun activateFullscreen(activate: Boolean) = setFullscreen(activate)

    /**
     * Does nothing when detached. Unregisters this view and the dialog first so no playback
     * callback arrives mid-teardown, then resets the screen flag, ad overlay and buttons, and
     * keeps the playback parameters for the settings and subtitles dialogs.
     */
    override fun detachPlayback() {
        if (playback == null) {
            return
        }

        playback!!.listenersHolder.unregisterListener(this)
        playback!!.listenersHolder.unregisterListener(settingsDialog)
        // Transparent shutter, while setPlayback sets black.
        playerView.setShutterBackgroundColor(Color.TRANSPARENT)
        if (keepScreenOnWhilePlaying) {
            keepScreenOn = false
        }
        val playbackStates = playback!!.playbackStates
        val playbackEnded = playbackStates.playbackState == STATE_ENDED
        if (playbackStates.isPlayingAd) {
            hideAdView()
        }
        // After an ended playback the replay button shows, otherwise play; pause is always hidden
        // once detached.
        showView(replayView, playbackEnded)
        showView(playView, !playbackEnded)
        showView(pauseView, false)

        removeCallbacks(performAutoHideController)
        playerView.controllerHideOnTouch = true
        playerView.controllerAutoShow = !(previewEnabled || enableNativeAdvertUI)

        // Read back through viewsPlaybackParameters until the next setPlayback or
        // setViewsPlaybackParameters.
        detachedPlaybackParams = playback?.playbackParameters
        playback = null
    }

    /**
     * Double-tap state lives in the double-tap layout's visibility; isDoubleTapEnabled reads the
     * same view.
     */
    override fun enableDoubleTapGestures(enable: Boolean) {
        gestureDetectorSimpleOnGestureListener.setDoubleTapEnabled(enable)
    }

    /**
     * Seek gestures are on exactly while the PlayerView overlay frame is visible; showAdView reads
     * this visibility into PreAdConfig.
     */
    override fun enableSeekGestures(enable: Boolean) {
        playerView.overlayFrameLayout?.run {
            showView(this, enable)
        }
    }

    override val logTag: String
        get() = TAG

    /**
     * The cast throws when playback is null or is not a SznExo2Playback.
     */
    override val listener: ViewHierarchyBinding.AdOverlayViewGroupClickListener
        get() = playback as SznExo2Playback

    override val subtitleView: View? get() {
        return super<PlayerWidget>.subtitleView
    }

    /**
     * Prefers the live playback's parameters and falls back to those kept after detaching.
     */
    val viewsPlaybackParameters: SznPlaybackParameters?
        get() {
            var playbackParams = playback?.playbackParameters
            if (playbackParams == null) playbackParams = detachedPlaybackParams
            return playbackParams
        }

    fun hideController() {
        playerView.hideController()
    }

    override val isDoubleTapEnabled: Boolean get() {
        return gestureDetectorSimpleOnGestureListener.isDoubleTapEnabled()
    }

    override fun isFullscreen(): Boolean {
        return isFullscreenActivated
    }

    /**
     * Fullscreen state has no field of its own: it is the activated flag of the fullscreen button,
     * set by setFullscreen and the isFullscreen attribute.
     */
    override val isFullscreenActivated: Boolean get() {
        return fullscreenView.isActivated
    }

    override fun isListenerRegistered(listener: PlayerWidgetListener): Boolean {
        return listeners.keys.filterNotNull().contains(listener)
    }

    override val isPrintIntoLogcat: Boolean get() {
        return false
    }

    override fun isVastHolder(): Boolean {
        return playback?.playbackStates?.isVastHolderAvailable == true
    }

    override fun onAdClicked(snapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAdClicked(snapshot)
    }

    override fun onAdFinished(playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super<PlayerListener>.onAdFinished(playbackStatesSnapshot)
        // A finished or skipped ad both restore the controls saved before it.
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

    override fun onAdsLoaded(adHolders: Collection<AdHolder>, snapshot: PlaybackStatesSnapshot) {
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

    /**
     * Each click counts as controller activity, so the auto-hide countdown restarts from now.
     * Playback buttons notify widget listeners, passing whether a playback is attached, before
     * acting; without a playback they only notify.
     */
    override fun onClick(v: View?) {
        lastControllerActionTime.set(SystemClock.uptimeMillis())
        when (v?.id) {
            // Toggles based on the button's current activated flag.
            Id.exo2_player_view_fullscreen -> setFullscreen(!fullscreenView.isActivated)
            Id.exo2_player_view_settings -> showSettingsDialog()
            Id.exo2_player_view_subtitles -> showSubtitlesDialog()
            androidx.media3.ui.R.id.exo_pause -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                playback?.pause()
            }
            androidx.media3.ui.R.id.exo_play -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                playback?.play()
            }
            Id.exo_replay -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                // Replay seeks to the start and plays; the from-start button below only seeks and
                // leaves the play state as it is.
                playback?.seekTo(0)
                playback?.play()
            }
            Id.exo_from_start -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                playback?.seekTo(0)
            }
            Id.exo_live -> {
                getListeners()?.forEach { it.onPlaybackControlButtonClicked(playback != null) }
                // Jumps to the default position, which for a live stream is the live edge, and
                // resumes.
                playback?.seekToDefaultPosition()
                playback?.play()
            }
            // The preview continue button does not notify widget listeners.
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
            // Safe call on a nullable cast: without a playback the selector is null and isDisabled
            // defaults to false.
            val selector = (playback as SznExo2Playback?)?.defaultTrackSelector
            val param = selector?.parameters
            var isDisabled = param?.disabledTrackTypes?.contains(C.TRACK_TYPE_TEXT) ?: false
            // Recognized by the text of the cause's toString, so a change in that message stops
            // this branch from matching.
            if (exception.cause.toString().contains("androidx.media3.exoplayer.hls.SampleQueueMappingException: Unable to bind a sample queue to TrackGroup with MIME type text/vtt")) {
                // The text track could not be bound: switch the text track format and resume playback
                if (!isDisabled) {
                    // Text not yet disabled: it is disabled; text already disabled: the format is
                    // set to NO_VALUE instead.
                    playback?.setTrackTypeFormat(SznExo2.Consts.TRACK_TYPE_TEXT_DISABLED)
                }
                else {
                    playback?.setTrackTypeFormat(SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE)
                }
                // Playback resumes only if it was meant to play.
                if ((playback as SznExo2Playback).playWhenReady) {
                    playback?.play()
                }
            }
        }
    }

    override fun onIsLoadingChanged(isLoading: Boolean, playbackStatesSnapshot: PlaybackStatesSnapshot) {
    }

    /**
     * Ended and not playing shows replay, not playing otherwise shows play, playing shows pause.
     * Starting to play also starts the auto-hide countdown and, when enabled, keeps the screen on.
     */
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
            if (keepScreenOnWhilePlaying) {
                keepScreenOn = playing
            }
            handleLiveViewState()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Work below runs only when the bounds changed, so a steady layout does not rebuild the
        // mask bitmap.
        if (!changed) return

        // With wrap_content height the player and ad group get height = width * aspectRatio, e.g.
        // 720 px wide at 0.5625 gives 405 px.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val height = ((right - left) * aspectRatio).roundToInt()
            val block: (ViewGroup.LayoutParams) -> Unit = { it.height = height }
            playerView.layoutParams = playerView.layoutParams.also(block)
            playerView.adViewGroup.layoutParams = playerView.adViewGroup.layoutParams.also(block)
        }
        // The mask follows the preview view's layout size, so it is re-rendered after each change.
        spriteSheetPreviewBitmapFactory()
    }

    override fun onMediaTransition(media: Media, reason: Int) {
        super<PlayerListener>.onMediaTransition(media, reason)
        titleView.text = media.notificationMedia?.getSingleLineFormatted(context)
        // Reset so the first STATE_READY of the new item hides the artwork and controller again.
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

    override fun onNotificationPosted(notificationId: Int, notification: Notification?, ongoing: Boolean) {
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
        // Any state change outside an ad restores the pre-ad controls.
        if (!playbackStatesSnapshot.isPlayingAd) {
            hideAdView()
        }

        val isLive = playbackStatesSnapshot.isLive
        liveView.showView(isLive)
        fromStartView.showView(isLive)
        replayView.showView(state == Player.STATE_ENDED)
        // Only the first READY after start or IDLE hides the artwork, ends the initializing mode
        // and hides the controller unless casting.
        if (state == Player.STATE_READY && !hasStartedPlaying) {
            hasStartedPlaying = true
            isInitializingPlayback = false
            artworkView.visibility = GONE
            hideControllerIfNotCasting()
        } else if (state == Player.STATE_IDLE) {
            // IDLE resets the started flag and takes down any ad overlay.
            hasStartedPlaying = false
            hideAdView()
        }

        // Runs for BUFFERING or ENDED before the first READY, e.g. IDLE, then BUFFERING switches
        // to the normal controls, then READY hides artwork and controller; after the first READY
        // the flag blocks it.
        if (state != Player.STATE_IDLE && !hasStartedPlaying) {
            setViewInitState(false)
        }

        // Only the timebar and all buffering types show buffering inside the progress bar; the
        // PlayerView spinner is set up by setShowBuffering.
        when (bufferingType) {
            SznExo2.Types.BUFFERING_TIMEBAR,
            SznExo2.Types.BUFFERING_ALL -> {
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
        // For a cast live stream the progress bar's duration and the duration text are set here
        // from the reported duration.
        if (playbackStatesSnapshot.isCasting && playbackStatesSnapshot.isLive) {
            progressView.setDuration(durationMs)
            durationView.text = Util.getStringForTime(formatBuilder, formatter, durationMs)
        }
        // Ad overlays get progress only while their mode is on: the native one with a VAST holder,
        // the standard one while an ad plays.
        if (playbackStatesSnapshot.isVastHolderAvailable) {
            exo2NativeAdOverlayBinding.onProgressUpdate(positionMs, bufferedMs, durationMs)
        }
        if (playbackStatesSnapshot.isPlayingAd) {
            exo2AdOverlayBinding.onProgressUpdate(positionMs, bufferedMs, durationMs)
        }

        // Lets the sprite source refresh for the current duration, passing the playback's
        // listeners; nothing happens without a playback or a source.
        playback?.listenersHolder?.listeners?.let { sznExo2SpriteSheetPreviews?.maybeRefreshSpriteV2(durationMs, it) }
    }

    /**
     * Saves the visibilities and end margin that onScrubStop restores, shows the sprite for the
     * start position, and hides the top row, time and playback controls so the sprite has room.
     */
    override fun onScrubStart(timeBar: TimeBar, position: Long) {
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
                // The same params object is assigned back, which asks for a new layout; if the
                // params are not margin params the method returns before the sprite is shown.
                progressView.layoutParams = this
            }

        // Local value shadowing the field: true only when a sprite source exists and is not empty,
        // which decides whether the thumbnail is shown next to the time.
        val previewEnabled = sznExo2SpriteSheetPreviews?.isEmpty == false

        showView(spriteContainer, true)
        showView(spriteTimeView, true)
        showView(spritePreviewView, previewEnabled)
    }

    /**
     * Each move counts as controller activity and moves the sprite; the scrub position is then
     * pushed to every listener of the playback as if it were the playback position, with the real
     * buffered and duration values.
     */
    override fun onScrubMove(timeBar: TimeBar, position: Long) {
        lastControllerActionTime.set(SystemClock.uptimeMillis())

        handleWithSprite(position)

        playback?.apply {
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

    /**
     * Requires a prior onScrubStart: without its snapshot it throws IllegalArgumentException.
     * Restores the saved visibilities and end margin, hides the sprite and reports the final
     * position to widget listeners.
     */
    override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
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

        scrubbingConfig = null

        // Without a playback the bar is moved to the dropped position directly; this method issues
        // no seek itself, it reports the position through onTimeBarClicked.
        if (null == playback) {
            progressView.setPosition(position)
        }

        getListeners().forEach {
            it.onTimeBarClicked(null != playback, position)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // While a preview plays, a short tap without movement finishes it
        return (playback?.currentMedia?.preview?.state?.isStarted == true)
            .let {
                if (it) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Down time is taken from the wall clock, and the up event below is
                            // measured against it.
                            lastTouchDown = System.currentTimeMillis()
                            lastDownX = event.x
                            lastDownY = event.y
                        }

                        MotionEvent.ACTION_UP -> {
                            // A tap counts only when released within 500 ms and moved under 5 px;
                            // e.g. down at (100, 100) and up at (103, 104) is hypot(3, 4) = 5,
                            // which is not under 5, so the preview keeps playing.
                            if ((System.currentTimeMillis() - lastTouchDown < 500)) {
                                if ((hypot(lastDownX - event.x, lastDownY - event.y) < 5)) {
                                    playback?.finishPreview()
                                }
                            }

                            lastTouchDown = 0
                            lastDownX = 0f
                            lastDownY = lastDownX
                        }
                    }
                    // During a preview every event is consumed, so double-tap seeking cannot
                    // start.
                    true
                } else {
                    // Outside a preview only the rewind and fast-forward views feed the gesture
                    // detector; other views, such as the gesture layout, return false so the touch
                    // goes on to other handlers.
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
        // Native advert preparation shows the ad overlay in the same way as an ad start.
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
        // Pausing a preview shows the continue button; setPreviewFinishedVisibleView hides it
        // again.
        showView(previewContinueButton, true)
    }

    override fun onTimelineChanged(reason: Int, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTimelineChanged(reason, playbackStatesSnapshot)
        // Only a source update changes the live state; other timeline changes leave the live
        // button as it is.
        if (reason == Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE) {
            handleLiveViewState()
        }
    }

    override fun onTracksChanged(trackType: Int, formats: Collection<TrackTypeFormat>, playbackStatesSnapshot: PlaybackStatesSnapshot) {
        super.onTracksChanged(trackType, formats, playbackStatesSnapshot)
        when (trackType) {
            CommonC.TRACK_TYPE_TEXT -> {
                // The subtitles button is usable only with more than one text format.
                subtitlesView.isEnabled = formats.size > 1

                // Active when any format is marked as overridden.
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
        // While casting, the subtitles icon follows the text format reported by the playback,
        // active unless it is NO_VALUE.
        if (trackTypeFormat.trackType == CommonC.TRACK_TYPE_TEXT && playbackStatesSnapshot.isCasting) {
            subtitlesView.isActivated = trackTypeFormat != SznExo2.Consts.TRACK_TYPE_TEXT_NO_VALUE
        }
    }

    override fun onSpriteSheetPreviewsChanged(previews: SpriteSheetPreviews?) {
        super.onSpriteSheetPreviewsChanged(previews)
        this.sznExo2SpriteSheetPreviews = previews
    }

    override fun registerListener(listener: PlayerWidgetListener) {
        // Only keys matter; the value is always null, and the weak map lets a listener be
        // collected without unregistering.
        listeners[listener] = null
    }

    /**
     * Both the local and the cast artwork use the same scale type.
     */
    override fun setArtworkScaleType(scaleType: ImageView.ScaleType) {
        artworkView.scaleType = scaleType
        castArtworkView.scaleType = scaleType
    }

    override fun setArtworkVisibility(visible: Boolean) {
        if (visible) {
            // The kept bitmap is set again on show, since onError clears it and a URI image may
            // have replaced it.
            artworkView.setImageBitmap(artworkBitmap)
        }
        artworkView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFastForwardIncrementMs(increment: Long) {
        fastForwardIncrementMs = increment
    }

    /**
     * Sets the activated flag first, because updateControllerLayoutSize reads it, then notifies
     * listeners and resizes the controls.
     */
    fun setFullscreen(fullscreen: Boolean) {
        fullscreenView.isActivated = fullscreen
        getListeners().forEach {
            it.onFullscreenChanged(null != playback, fullscreen)
        }
        updateControllerLayoutSize()
    }

    /**
     * When a playback is attached, the screen stays on only if it is playing right now; otherwise
     * onIsPlayingChange and setPlayback apply the flag later.
     */
    override fun setKeepScreenOnWhilePlaying(keepScreenOn: Boolean) {
        keepScreenOnWhilePlaying = keepScreenOn
        playback?.let {
            this.keepScreenOn = it.playbackStates.isPlaying && keepScreenOn
        }
    }

    override fun setPlayback(playback: Playback) {
        // Shadows the member function for the dialog; it reads this.playback when called and uses
        // !!, so it needs an attached playback at that moment.
        fun getPlaybackStates() = this.playback!!.playbackStates

        // A new dialog is built for each attached playback and given the two action callbacks, a
        // getter for the current or kept parameters, and the state reader above.
        settingsDialog = Exo2SettingsDialog(
            context,
            this::settingsDialogTrackTypeFormatAction,
            this::settingsDialogPlaybackSpeedAction,
            ViewsPlaybackParametersGetter(this),
            ::getPlaybackStates
        )
        // Kept parameters are dropped once a live playback supplies its own.
        detachedPlaybackParams = null
        this.playback = playback
        chromecastView.setCastContextId(playback.castContextId)
        playerView.setShutterBackgroundColor(Color.BLACK)
        // Auto-show stays off while a preview or the native advert UI is active.
        playerView.controllerAutoShow = !previewEnabled && !enableNativeAdvertUI

        // Artwork is loaded for the media already current at attach time; later items arrive
        // through onMediaTransition only for the title.
        playback.currentMedia?.let {
            withMedia(it)
        }

        val playbackStates = playback.playbackStates
        val playing = playbackStates.isPlaying
        val ended = playbackStates.playbackState == Player.STATE_ENDED
        val live = playbackStates.isLive

        // Same button rule as onIsPlayingChange, applied to the state found at attach time; live
        // streams also show the from-start and live buttons.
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
        subtitlesView.isEnabled = (playback.playbackParameters.playbackTextFormats?.size ?: 0) > 1

        // An already running cast session keeps the controller up and shows the cast artwork.
        if (playback.playbackStates.isCasting) {
            activateCast(true)
        }

        // An ad already playing at attach time gets its overlay at once.
        if (playbackStates.isPlayingAd) {
            showAdView(playbackStates)
        }

        // Stretch the ad overlay over the whole player
        playerView.overlayFrameLayout?.layoutParams =
            playerView.overlayFrameLayout?.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }

        // Registration comes last, so callbacks reach a fully set up view; the dialog is added
        // both as a playback listener and as a widget listener.
        val listenersHolder = playback.listenersHolder
        listenersHolder.registerListener(this)
        listenersHolder.registerListener(settingsDialog)
        settingsDialog?.let { registerListener(it) }
    }

    override fun setPlayerResizeMode(resizeMode: Int) {
        playerView.resizeMode = resizeMode
    }

    override fun setRewindIncrementMs(increment: Long) {
        rewindIncrementMs = increment
    }

    override fun setShowBuffering(bufferingType: Int) {
        // Cached for onPlaybackStateChange, which shows buffering in the timebar for the timebar
        // and all types; all thus shows both indicators.
        this.bufferingType = bufferingType
        // Buffering types 2 and 3 show the indicator while playing, any other hides it
        playerView.setShowBuffering(
            if (bufferingType != SznExo2.Types.BUFFERING_PROGRESS && bufferingType != SznExo2.Types.BUFFERING_ALL) PlayerView.SHOW_BUFFERING_NEVER
            else PlayerView.SHOW_BUFFERING_WHEN_PLAYING
        )
    }

    /**
     * Moves the progress bar directly, for use while no playback drives it.
     */
    fun setViewPlaybackPosition(position: Long) {
        progressView.setPosition(position)
    }

    /**
     * Read by viewsPlaybackParameters while no playback is attached; setPlayback clears it.
     */
    fun setViewsPlaybackParameters(playbackParams: SznPlaybackParameters?) {
        detachedPlaybackParams = playbackParams
    }

    /**
     * Setters that change the top row or the controls group rerun updateControllerLayoutSize,
     * because margins depend on which icons are visible; the others only set visibility.
     */
    override fun showChromecast(show: Boolean) {
        showView(chromecastView, show)
        updateControllerLayoutSize()
    }

    fun showController() {
        playerView.showController()
    }

    override fun showControllerDim(show: Boolean) {
        showView(controllerDim, show)
    }

    override fun showFullscreen(show: Boolean) {
        showView(fullscreenView, show)
    }

    override fun showLivePlaybackControls(show: Boolean) {
        showView(fromStartViewContainer, show)
        showView(liveViewContainer, show)
        updateControllerLayoutSize()
    }

    override fun showPlaybackControls(show: Boolean) {
        showView(playbackControlsContainer, show)
        updateControllerLayoutSize()
    }

    override fun showProgress(show: Boolean) {
        showView(progressView, show)
    }

    override fun showSettings(show: Boolean) {
        showView(settingsView, show)
        updateControllerLayoutSize()
    }

    override fun showSubtitles(show: Boolean) {
        showView(subtitlesView, show)
        updateControllerLayoutSize()
    }

    override fun showTimeContainer(show: Boolean) {
        showView(timeContainer, show)
    }

    /**
     * The separator takes the value of whichever of showTimeDuration and showTimePosition ran
     * last.
     */
    override fun showTimeDuration(show: Boolean) {
        showView(durationView, show)
        showView(timeSeparatorView, show)
    }

    override fun showTimePosition(show: Boolean) {
        showView(positionView, show)
        showView(timeSeparatorView, show)
    }

    override fun showTitle(show: Boolean) {
        showView(titleView, show)
    }

    override fun unregisterListener(listener: PlayerWidgetListener) {
        listeners.remove(listener)
    }

    /**
     * Picks one artwork source in order: a non-empty URI is set directly, else the source's own
     * artwork listener, else a non-empty URL loaded through SznExo2.Images; the last two deliver
     * into MediaArtworkImageListener. Media without an art source changes nothing.
     */
    override fun withMedia(media: Media) {
        val mediaArtworkSource = media.mediaArtSource ?: return
        val needsMediaArtworkListener = mediaArtworkSource.hasMediaArtworkListener()
        val mediaArtworkUri = mediaArtworkSource.mediaArtworkUri
        val mediaArtworkUrl = mediaArtworkSource.mediaArtworkUrl

        if (mediaArtworkUri != null && mediaArtworkUri != Uri.EMPTY) {
            artworkView.setImageURI(mediaArtworkUri)
            castArtworkView.setImageURI(mediaArtworkUri)
            // Artwork is made visible only while initializing and before the first READY;
            // onPlaybackStateChange hides it on the first READY.
            if (isInitializingPlayback && !hasStartedPlaying) {
                artworkView.setVisibility(VISIBLE)
            }
        } else if (needsMediaArtworkListener) {
            media.mediaArtSource?.getMediaArtwork(MediaArtworkImageListener(this))
        } else if (mediaArtworkUrl != null && mediaArtworkUrl != Uri.EMPTY) {
            SznExo2.Images.getImage(mediaArtworkUrl.toString(), MediaArtworkImageListener(this))
        }
    }

    /**
     * Holds the player view weakly, so each handler first checks that it still exists. It handles
     * double taps on the seek areas and single taps that toggle the controller, and swaps the dim
     * layers when the controller shows or hides.
     */
    class GestureDetectorSimpleOnGestureListener(view: Exo2PlayerView) :
        GestureDetector.SimpleOnGestureListener(), PlayerView.ControllerVisibilityListener {

        /**
         * True while a double-tap seek is on screen; changeSeekAlpha uses it to pick which dim
         * layer is visible.
         */
        private var seeking = false
        /**
         * Event time of the last double tap, in the uptime base that MotionEvent.eventTime uses.
         */
        private val lastSeek = AtomicLong(SystemClock.uptimeMillis())
        /**
         * Milliseconds added up over a run of double taps: negative for rewinding, positive for
         * fast-forwarding.
         */
        private val counter = AtomicLong()
        private val view: WeakReference<Exo2PlayerView>
        /**
         * Dim alpha read from a fraction resource, applied to one of the two dim layers at a time.
         */
        private val exo2DimAlpha: Float
        /**
         * Clears the seek label and pressed state when its hide runnable fires.
         */
        private val textViewHideAction: (TextView) -> Unit = { textView: TextView ->
            textView.setText(null)
            textView.isPressed = false
        }

        init {
            this.view = WeakReference(view)
            exo2DimAlpha = view.getResources().getFraction(
                R.fraction.exo2_dim_alpha_fraction, 1, 1
            )
            // Installs this object as the PlayerView's controller visibility listener, replacing
            // any listener set before.
            view.playerView.setControllerVisibilityListener(this)
        }

        /**
         * Ends seeking only when at least a second has passed since the last double tap. Example:
         * rewind tap at 0, fast-forward tap at 600: the rewind runnable fires at 1000 with 400 ms
         * elapsed, clears its label and leaves the dim; the fast-forward one at 1600 sees 1000 ms
         * and removes it.
         */
        private val hideDimAction: () -> Unit = {
            val now = SystemClock.uptimeMillis()
            val diffTime = now - lastSeek.get()
            if (diffTime >= SznExo2.Consts.SEC_MS) {
                seeking = false
                changeSeekAlpha()
            }
        }

        private val ffwHideAction = Runnable {
            getFfwOverlayFrameLayout()?.let {
                textViewHideAction.invoke(it)
            }
            hideDimAction.invoke()
        }

        private val rewHideAction = Runnable {
            getRewOverlayFrameLayout()?.let {
                textViewHideAction.invoke(it)
            }
            hideDimAction.invoke()
        }

        /**
         * Shows only one dim at a time: while seeking the overlay dim gets the fraction and the
         * controller dim 0, otherwise the reverse.
         */
        private fun changeSeekAlpha() {
            var playerDimAlpha = this.exo2DimAlpha
            var alpha = SznExo2.Consts.ZERO_F
            if (seeking) {
                alpha = playerDimAlpha
                playerDimAlpha = SznExo2.Consts.ZERO_F
            }
            getDimOverlayFrameLayout()?.setAlpha(alpha)
            getExo2PlayerViewDim()?.setAlpha(playerDimAlpha)
        }

        private fun getDimOverlayFrameLayout(): View? {
            return getOverlayFrameLayout()?.findViewById(
                R.id.exo2_double_tap_seek_dim
            )
        }

        private fun getDoubleTapLayout(): View? {
            return getOverlayFrameLayout()?.findViewById(R.id.exo2_double_tap_layout)
        }

        private fun getExo2PlayerViewDim(): View? {
            return view.get()?.findViewById(R.id.exo2_player_view_dim)
        }

        private fun getFfwOverlayFrameLayout(): TextView? {
            return getOverlayFrameLayout()?.findViewById(
                R.id.exo2_double_tap_seek_fastforward
            )
        }

        /**
         * Screen coordinates of the fast-forward area, matching the raw event coordinates
         * onDoubleTap tests against it.
         */
        private fun getFfwRect(): RectF? {
            val ffw = getFfwOverlayFrameLayout() ?: return null
            val rect = Rect()
            ffw.getGlobalVisibleRect(rect)
            return RectF(rect)
        }

        private fun getOverlayFrameLayout(): FrameLayout? {
            return view.get()?.playerView?.overlayFrameLayout
        }

        private fun getRewOverlayFrameLayout(): TextView? {
            return getOverlayFrameLayout()?.findViewById(
                R.id.exo2_double_tap_seek_rewind
            )
        }

        private fun getRewRect(): RectF? {
            val rew = getRewOverlayFrameLayout() ?: return null
            val rect = Rect()
            rew.getGlobalVisibleRect(rect)
            return RectF(rect)
        }

        /**
         * Double tap counts as enabled only while the double-tap layout is VISIBLE; a missing
         * layout reads as disabled.
         */
        fun isDoubleTapEnabled(): Boolean {
            return getDoubleTapLayout()?.getVisibility() == View.VISIBLE
        }

        /**
         * Ignores double taps without a view, during an ad or when either seek area is missing. A
         * tap inside a seek area seeks by the configured increment, shows the running total for a
         * second and dims the overlay; a tap outside both returns false.
         */
        override fun onDoubleTap(event: MotionEvent): Boolean {
            val exoview = view.get()
            if (exoview == null) {
                return super.onDoubleTap(event)
            }
            val playback = exoview.playback
            val states = playback?.playbackStates
            val playingAd = (playback != null && states != null && states.isPlayingAd)
            if (playingAd) {
                // No double tap when playing Ad
                return super.onDoubleTap(event)
            }
            val resources = exoview.getResources()
            if (resources == null) {
                return super.onDoubleTap(event)
            }
            val rewRect = getRewRect()
            if (rewRect == null) {
                return super.onDoubleTap(event)
            }
            val ffwRect = getFfwRect()
            if (ffwRect == null) {
                return super.onDoubleTap(event)
            }
            // lastSeek is updated on every double tap that reaches here, also those outside both
            // seek areas.
            val elapsedMs = event.eventTime - lastSeek.getAndSet(event.eventTime)
            val fresh = SznExo2.Consts.SEC_MS < elapsedMs
            if (rewRect.contains(event.rawX, event.rawY)) {
                // A new run starts when over a second has passed or the previous run was
                // fast-forward. Example with 10000 ms: two rewind taps within a second show -10
                // and -20 seconds, and a fast-forward tap right after resets to +10.
                if (fresh || counter.get() > SznExo2.Consts.ZERO_L) {
                    counter.set(SznExo2.Consts.ZERO_L)
                }
                // Negated only for the running total; the rewind call itself below receives the
                // positive increment.
                val rewindStepMs = exoview.rewindIncrementMs * -1
                val seekMillis = counter.addAndGet(rewindStepMs)
                val seekSeconds = TimeUnit.MILLISECONDS.toSeconds(seekMillis)
                val text = resources.getString(R.string.exo2_seek_sec, seekSeconds)
                seeking = true
                getRewOverlayFrameLayout()?.setText(text)
                getRewOverlayFrameLayout()?.setPressed(true)
                // Reposting restarts the one-second label timer, so rapid taps keep the label on
                // screen.
                getRewOverlayFrameLayout()?.removeCallbacks(rewHideAction)
                getRewOverlayFrameLayout()?.postDelayed(rewHideAction, SznExo2.Consts.SEC_MS)
                view.get()?.playback?.rewind(exoview.rewindIncrementMs)
                changeSeekAlpha()
                return true
            } else if (ffwRect.contains(event.rawX, event.rawY)) {
                if (fresh || counter.get() < SznExo2.Consts.ZERO_L) {
                    counter.set(SznExo2.Consts.ZERO_L)
                }
                val seekMillis = counter.addAndGet(exoview.fastForwardIncrementMs)
                val seekSeconds = TimeUnit.MILLISECONDS.toSeconds(seekMillis)
                val text =
                    "+" + resources.getString(R.string.exo2_seek_sec, seekSeconds)
                seeking = true
                getFfwOverlayFrameLayout()?.text = text
                getFfwOverlayFrameLayout()?.setPressed(true)
                getFfwOverlayFrameLayout()?.removeCallbacks(ffwHideAction)
                getFfwOverlayFrameLayout()?.postDelayed(ffwHideAction, SznExo2.Consts.SEC_MS)
                view.get()?.playback?.fastForward(exoview.fastForwardIncrementMs)
                changeSeekAlpha()
                return true
            }
            return false
        }

        /**
         * With the controller not fully visible, shows it, restarts the activity timestamp and
         * posts the auto-hide runnable; otherwise hides it unless casting. Always consumes the
         * tap.
         */
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            val exoview = view.get()
            if (exoview == null) {
                return super.onSingleTapConfirmed(event)
            }
            val playerView: PlayerView = exoview.playerView
            if (!playerView.isControllerFullyVisible()) {
                playerView.showController()
                exoview.lastControllerActionTime.set(SystemClock.uptimeMillis())
                exoview.postDelayed(exoview.performAutoHideController, CONTROLLER_SHOW_TIMEOUT_MS)
            } else {
                exoview.hideControllerIfNotCasting()
            }
            return true
        }

        override fun onVisibilityChanged(visibility: Int) {
            // INVISIBLE is ignored; VISIBLE and GONE reapply the dim alphas.
            if (visibility == View.VISIBLE || visibility == View.GONE) {
                changeSeekAlpha()
            }
        }

        /**
         * Only the layout's visibility changes; without a double-tap layout the call does nothing.
         */
        fun setDoubleTapEnabled(isDoubleTapEnabled: Boolean) {
            getDoubleTapLayout()?.let {
                showView(it, isDoubleTapEnabled)
            }
        }
    }


  /**
   * Visibility flags read from XML in the constructor; setViewInitState applies them, hiding most
   * while initializing.
   */
  data class InitConfig(
    val showTitle: Boolean,
    val showSubtitles: Boolean,
    val showSettings: Boolean,
    val showChromecast: Boolean,
    val showTimeContainer: Boolean,
    val showTimePosition: Boolean,
    val showTimeDuration: Boolean,
    val showProgress: Boolean,
    val showFullScreen: Boolean,
    val showPlaybackControls: Boolean,
    val showLivePlaybackControls: Boolean,
    val showControllerDim: Boolean,
    val enableSeekGestures: Boolean,
    val isFullscreen: Boolean
  )
  /**
   * Controls visible before an ad, captured by showAdView and restored by hideAdView.
   */
  data class PreAdConfig(
    val showTitle: Boolean,
    val showSubtitles: Boolean,
    val showSettings: Boolean,
    val showChromecast: Boolean,
    val showTimeContainer: Boolean,
    val showTimePosition: Boolean,
    val showTimeDuration: Boolean,
    val showProgress: Boolean,
    val showFullScreen: Boolean,
    val showPlaybackControls: Boolean,
    val showLivePlaybackControls: Boolean,
    val enableSeekGestures: Boolean
  )
  /**
   * Which controls were shown before a preview started; restored when the preview finishes.
   */
  data class PrePreviewConfig(
    val showTitle: Boolean,
    val showSubtitles: Boolean,
    val showSettings: Boolean,
    val showChromecast: Boolean,
    val showTimeContainer: Boolean,
    val showTimePosition: Boolean,
    val showTimeDuration: Boolean,
    val showProgress: Boolean,
    val showFullScreen: Boolean,
    val showPlaybackControls: Boolean,
    val fromStartViewContainer: Boolean,
    val liveViewContainer: Boolean,
    val exo2AdOverlayBinding: Boolean,
    val playPauseContainer: Boolean,
    val controllerDim: Boolean,
    val timeSeparatorView: Boolean,
    val doubleTapEnabled: Boolean,
  )

  /**
   * The controls' visibilities and the progress bar's end margin before scrubbing started.
   */
  data class ScrubbingConfig(
    val titleViewVisibility: Int,
    val subtitlesViewVisibility: Int,
    val settingsViewVisibility: Int,
    val chromecastViewVisibility: Int,
    val timeContainerVisibility: Int,
    val progressViewVisibility: Int,
    val fullscreenViewVisibility: Int,
    val playbackControlsContainerVisibility: Int,
    val progressMarginEnd: Int,
  )

  // Holds the player view weakly so a pending image load does not keep it alive.
  class MediaArtworkImageListener(view: Exo2PlayerView) : ImageListener {
    // Weak, so a pending image load does not keep the player view alive; a collected view makes
    // both callbacks return early.
    private val view = WeakReference(view)

    // The bitmap goes to both artwork views and is kept for setArtworkVisibility; the main artwork
    // is shown only before the first READY while initializing.
    override fun onImage(bitmap: Bitmap?) {
      val view = this.view.get() ?: return
      view.artworkBitmap = bitmap
      view.artworkView.setImageBitmap(bitmap)
      view.castArtworkView.setImageBitmap(bitmap)
      if (view.isInitializingPlayback && !view.hasStartedPlaying) {
        view.artworkView.visibility = View.VISIBLE
      }
    }

    // On failure the main artwork is hidden and the kept bitmap dropped; the cast artwork keeps
    // whatever image it had.
    override fun onError(ex: Exception?) {
      val view = this.view.get() ?: return
      view.artworkView.visibility = View.GONE
      view.artworkBitmap = null
    }
  }
}
