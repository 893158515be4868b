package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.PlayerListener
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener
import cz.obrirel.exo2.iface.SznPlaybackParameters
import cz.obrirel.exo2.widget.bind.ViewHierarchyBinding
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class Exo2PlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    TimeBar.OnScrubListener, View.OnClickListener, View.OnTouchListener, PlayerWidget, PlayerListener,
    ViewHierarchyBinding.AdOverlayViewGroupInitializer {
    private var playback: Playback? = null
    private lateinit var playerView: PlayerView
    private lateinit var chromecastView: Exo2MediaRouteButton
    private lateinit var titleView: TextView
    private lateinit var subtitlesView: Exo2BgFgFxTextView
    private lateinit var settingsView: Exo2BgFgFxTextView
    private lateinit var liveViewContainer: View
    private lateinit var fromStartViewContainer: View
    private lateinit var timeContainer: View
    private lateinit var positionView: TextView
    private lateinit var timeSeparatorView: View
    private lateinit var durationView: TextView
    private lateinit var progressView: Exo2TimeBarView
    private lateinit var fullscreenView: Exo2BgFgFxTextView
    private lateinit var playbackControlsContainer: View
    private lateinit var artworkView: ImageView
    private lateinit var castArtworkView: ImageView
    private lateinit var controllerDim: View
    /**
     * Listeners are weak keys, so registering does not keep a listener alive. The map values are
     * unused.
     */
    private val listeners = WeakHashMap<PlayerWidgetListener, Any?>()
    private val lastControllerActionTime = AtomicLong(
        SystemClock.uptimeMillis()
    )
    private lateinit var performAutoHideController: Runnable
    private var rewindIncrementMs: Long = 0
    private var fastForwardIncrementMs: Long = 0
    private var isInitializingPlayback = false
    private var hasStartedPlaying = false
    private var bufferingType = 0
    private var detachedPlaybackParams: SznPlaybackParameters? = null
    /**
     * Listener, used for listening for media artwork loading when playback is being initialized.
     */
    class MediaArtworkImageListener constructor(view: Exo2PlayerView?) : ImageListener {
        /**
         * The view is held weakly so that a pending image load does not keep a detached player
         * view alive. A callback that arrives after the view is collected is dropped.
         */
        private val view: WeakReference<Exo2PlayerView?>? = view?.let { WeakReference<Exo2PlayerView?>(it) }
        override fun onImageCallback(aImageInfo: ImageInfo?) {
            if (view?.get() == null || aImageInfo == null) {
                return
            }
            if (aImageInfo.image != null) {
                val exo2PlayerView = view.get()!!
                exo2PlayerView.artworkView.setImageBitmap(aImageInfo.image)
                // Artwork is only revealed before playback first starts. An image arriving late
                // does not cover video that is already playing.
                if (exo2PlayerView.artworkView.getVisibility() != View.VISIBLE && exo2PlayerView.isInitializingPlayback && !exo2PlayerView.hasStartedPlaying) {
                    exo2PlayerView.artworkView.setVisibility(View.VISIBLE)
                }
            }
        }

        override fun onImageFailed(aUri: Uri?, aThrowable: Throwable?) {
        }
    }

    override fun setShowBuffering(bufferingType: Int) {
        // The raw type is kept along with the PlayerView mode it maps to.
        this.bufferingType = bufferingType
        // Buffering types 2 and 3 show the indicator while playing, any other hides it
        playerView.setShowBuffering(
            if (bufferingType != 2 && bufferingType != 3) PlayerView.SHOW_BUFFERING_NEVER
            else PlayerView.SHOW_BUFFERING_WHEN_PLAYING
        )
    }

    fun setViewPlaybackPosition(position: Long) {
        progressView.setPosition(position)
    }

    fun setViewsPlaybackParameters(playbackParams: SznPlaybackParameters?) {
        // The parameters are only stored here and nothing is applied to the player.
        detachedPlaybackParams = playbackParams
    }

    override fun showChromecast(show: Boolean) {
        showView(chromecastView, show)
        // Toggling this control changes the controller's content, so the layout size is
        // recomputed.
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

    override fun showTimeDuration(show: Boolean) {
        // The separator is shared with showTimePosition. Whichever of the two is called last
        // decides if it shows.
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

    override fun unregisterListener(listener: PlayerWidgetListener?) {
        listeners.remove(listener)
    }

    override fun withMedia(media: Media) {
        // Media without an art source leaves the current artwork as it is.
        val mediaArtworkSource = media.mediaArtSource ?: return
        val needsMediaArtworkListener = mediaArtworkSource.hasMediaArtworkListener()
        val mediaArtworkUri = mediaArtworkSource.mediaArtworkUri
        val mediaArtworkUrl = mediaArtworkSource.mediaArtworkUrl

        // The artwork sources are tried in order: a local URI first, then the source's own
        // listener, then a remote URL fetched through SznExo2.Images. Only the first one present
        // is used.
        if (mediaArtworkUri != null && mediaArtworkUri != Uri.EMPTY) {
            artworkView.setImageURI(mediaArtworkUri)
            castArtworkView.setImageURI(mediaArtworkUri)
            if (isInitializingPlayback && !hasStartedPlaying) {
                artworkView.setVisibility(VISIBLE)
            }
        } else if (needsMediaArtworkListener) {
            media.mediaArtSource?.getMediaArtwork(MediaArtworkImageListener(this))
        } else if (mediaArtworkUrl != null && mediaArtworkUrl != Uri.EMPTY) {
            SznExo2.Images.getImage(mediaArtworkUrl.toString(), MediaArtworkImageListener(this))
        }
    }

    class GestureDetectorSimpleOnGestureListener(view: Exo2PlayerView) :
        GestureDetector.SimpleOnGestureListener(), PlayerView.ControllerVisibilityListener {

        private var seeking = false
        /**
         * This starts at construction time, so the first double tap counts as fresh only once
         * SEC_MS has passed.
         */
        private val lastSeek = AtomicLong(SystemClock.uptimeMillis())
        private val counter = AtomicLong()
        private val view: WeakReference<Exo2PlayerView>
        private val exo2DimAlpha: Float
        private val textViewHideAction: (TextView) -> Unit = { textView: TextView ->
            textView.setText(null)
            textView.isPressed = false
        }

        init {
            this.view = WeakReference(view)
            // The fraction is read from resources once and reused for every dim change.
            exo2DimAlpha = view.getResources().getFraction(
                R.fraction.exo2_dim_alpha_fraction, 1, 1
            )
            // Registering here lets controller visibility changes reapply the seek dim alpha.
            view.playerView.setControllerVisibilityListener(this)
        }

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

        private fun changeSeekAlpha() {
            // While seeking, the double-tap dim takes the configured alpha and the player's own
            // dim is cleared. Otherwise the two are swapped, so only one dim shows at a time.
            var exo2DimAlpha = this.exo2DimAlpha
            var alpha = SznExo2.Consts.ZERO_F
            if (seeking) {
                alpha = exo2DimAlpha
                exo2DimAlpha = SznExo2.Consts.ZERO_F
            }
            getDimOverlayFrameLayout()?.setAlpha(alpha)
            getExo2PlayerViewDim()?.setAlpha(exo2DimAlpha)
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

        fun isDoubleTapEnabled(): Boolean {
            // Double tap counts as enabled only when its layout is VISIBLE. A missing layout reads
            // as disabled.
            return getDoubleTapLayout()?.getVisibility() == View.VISIBLE
        }

        override fun onDoubleTap(event: MotionEvent): Boolean {
            val exoview = view.get()
            if (exoview == null) {
                return super.onDoubleTap(event)
            }
            val playback = exoview.playback
            val states = playback?.playbackStates
            // Seeking by double tap is refused while an ad plays. The event goes to the default
            // handler instead.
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
            // This reads the time of the previous seek and stores this tap's time in one atomic
            // step. The gap between them decides whether this tap continues the current seek run.
            val elapsedMs = event.eventTime - lastSeek.getAndSet(event.eventTime)
            val fresh = SznExo2.Consts.SEC_MS < elapsedMs
            // The rects come from getGlobalVisibleRect, which gives screen coordinates. That is
            // why they are tested against rawX/rawY and not against the view-relative x/y.
            if (rewRect.contains(event.rawX, event.rawY)) {
                // A new run starts after more than SEC_MS of quiet, or when the direction changes.
                // A positive total means the last run was fast-forward. Without the reset,
                // rewinding would subtract from the forward total.
                if (fresh || counter.get() > SznExo2.Consts.ZERO_L) {
                    counter.set(SznExo2.Consts.ZERO_L)
                }
                val value = exoview.rewindIncrementMs * -1
                // Totals pile up within one run. With a 10000 ms increment, two quick taps show
                // -10 and then -20 seconds. The player itself is still moved by one increment per
                // tap.
                val seekMillis = counter.addAndGet(value)
                val seekSeconds = TimeUnit.MILLISECONDS.toSeconds(seekMillis)
                val text = resources.getString(R.string.exo2_seek_sec, seekSeconds)
                seeking = true
                getRewOverlayFrameLayout()?.setText(text)
                getRewOverlayFrameLayout()?.setPressed(true)
                // Removing the pending hide first means only the latest tap's timer runs. The
                // label then stays up until SEC_MS after the last tap.
                getRewOverlayFrameLayout()?.removeCallbacks(rewHideAction)
                getRewOverlayFrameLayout()?.postDelayed(rewHideAction, SznExo2.Consts.SEC_MS)
                view.get()?.playback?.rewind(exoview.rewindIncrementMs)
                changeSeekAlpha()
                return true
            } else if (ffwRect.contains(event.rawX, event.rawY)) {
                // This mirrors the rewind branch. A negative total means the last run was a
                // rewind, so the count starts again from zero.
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
            // The tap landed outside both seek areas, so it is not consumed.
            return false
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            val exoview = view.get()
            if (exoview == null) {
                return super.onSingleTapConfirmed(event)
            }
            val playerView: PlayerView = exoview.playerView
            // A tap shows a hidden controller and schedules it to hide after
            // CONTROLLER_SHOW_TIMEOUT_MS. The stored time lets the auto-hide runnable see this
            // latest action. A tap on a fully visible controller hides it instead.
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
            // The seek dim alpha is applied again whenever the controller is shown or gone.
            // INVISIBLE is ignored.
            if (visibility == View.VISIBLE || visibility == View.GONE) {
                changeSeekAlpha()
            }
        }

        fun setDoubleTapEnabled(isDoubleTapEnabled: Boolean) {
            getDoubleTapLayout()?.let {
                showView(it, isDoubleTapEnabled)
            }
        }
    }

    companion object {
        @JvmStatic
        private val TAG = Exo2PlayerView::class.java.simpleName
        @JvmStatic
        private val ASPECT_RATIO = SznExo2.Consts.ZERO_F
        @JvmStatic
        private val Z = SznExo2.Consts.ZERO_F
        @JvmStatic
        private val CONTROLLER_SHOW_TIMEOUT_MS = SznExo2.Consts.SEC_MS

        @JvmStatic
        private fun showView(view: View, show: Boolean) {
            // GONE is used and not INVISIBLE, so hidden controls take no room in the layout.
            view.setVisibility(if (show) View.VISIBLE else View.GONE)
        }

        @JvmStatic
        private fun stringAspectRation(ratio: String?): Float {
            ratio?.let { ratio ->
                val parts = ratio.split(":").mapNotNull {
                    it.toFloatOrNull()
                }
                // A zero part would make the division meaningless, so any zero falls back to
                // ASPECT_RATIO. Parts that do not parse as floats are dropped before this check.
                if (parts.any { it == Z }) {
                    return ASPECT_RATIO
                }
                // Parts are combined as later divided by earlier, so "16:9" gives 9 / 16 = 0.5625,
                // a height-to-width ratio. With three parts the running result is divided into
                // each next part.
                return parts.reduce { a, b -> b / a }
            }
            return ASPECT_RATIO
        }
    }
}
