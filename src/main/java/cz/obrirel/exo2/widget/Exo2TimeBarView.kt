/*
 * Draws a media3 TimeBar as a bar with buffered and played portions, optional ad markers and a
 * circular scrubber, or as a cycling frame animation while buffering. The player pushes position,
 * buffered position and duration through the setters. These store the values in atomics and
 * invalidate, unless a drag or the buffering animator is already driving redraws. onSizeChanged
 * and setPadding compute viewBounds, which onDraw uses for every shape and also assigns as the
 * background drawable's bounds. touchPosition later maps touch x against those bounds. Touches
 * become scrub callbacks for weakly held listeners, and a drag also moves the drawn position
 * itself.
 */
package cz.obrirel.exo2.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.media3.common.C
import androidx.media3.ui.TimeBar
import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.SznTimeBar
import java.math.BigInteger
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class Exo2TimeBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
) : View(context, attrs, defStyleAttr, defStyleRes), SznTimeBar,
        WidgetUtils.IRatio {

    /**
     * Pixel height of the bar band; onSizeChanged, setPadding and onDraw centre a band of this
     * height vertically in the view.
     */
    private val backgroundHeight: Int = context.resources.getDimensionPixelSize(R.dimen.exo2_timebar_height)
    /**
     * Besides the circle size, this is the margin onDraw uses to clamp the scrubber inside the
     * bar.
     */
    private val scrubberRadius: Float = context.resources.getDimension(R.dimen.exo2_radius_l)
    /**
     * Radius of the halo drawn behind the scrubber only while a touch drag is in progress.
     */
    private val scrubberingRadius: Float = context.resources.getDimension(R.dimen.exo2_radius_xl)

    /**
     * Frames of the buffering animation, indexed by bufferingFrameOffset; the first and last
     * entries name the same resource, and every frame is loaded during construction.
     */
    private var bufferingDrawables: List<Drawable> = arrayOf(
            R.mipmap.exo2_image_timebar_buffering_8,
            R.mipmap.exo2_image_timebar_buffering_7,
            R.mipmap.exo2_image_timebar_buffering_6,
            R.mipmap.exo2_image_timebar_buffering_5,
            R.mipmap.exo2_image_timebar_buffering_4,
            R.mipmap.exo2_image_timebar_buffering_3,
            R.mipmap.exo2_image_timebar_buffering_2,
            R.mipmap.exo2_image_timebar_buffering_1,
            R.mipmap.exo2_image_timebar_buffering_8
    ).map { drawable ->
        WidgetUtils.drawableOrEx(this.context, drawable)
    }

    /**
     * Passed to WidgetUtils.relativeColor for the background alpha under the bars while the
     * duration is positive; onDraw restores the value for 100 right after drawing.
     */
    private var remainingOpacityPercent = 60        // 60%
    private var bufferedEnabled = true
    private var scrubberEnabled = true
    /**
     * Kept so the next setBuffering call can cancel the running animation before deciding on a new
     * one.
     */
    private var bufferingAnimator: ValueAnimator? = null

    /**
     * Listeners are weak keys with null values, so the map acts as a weak set: a listener
     * reachable only from here can be collected and silently stops getting scrub callbacks.
     */
    private val listeners = WeakHashMap<TimeBar.OnScrubListener, Any?>()

    /**
     * Null when no ad groups are set, in which case onDraw draws no markers.
     */
    private var adGroup: AdGroupHolder? = null

    data class AdGroupHolder(
            val adGroupTimesMs: LongArray?,
            val playedAdGroups: BooleanArray?,
            val adGroupCount: Int
    ) {
        /**
         * A data class would compare array properties by reference, so equals compares contents
         * instead; two holders built from separate arrays with equal values and the same count are
         * equal, and a null array equals only null.
         */
        override fun equals(other: Any?): Boolean {

            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AdGroupHolder

            if (adGroupCount != other.adGroupCount) return false
            if (adGroupTimesMs != null) {
                if (other.adGroupTimesMs == null) return false
                if (!adGroupTimesMs.contentEquals(other.adGroupTimesMs)) return false
            } else if (other.adGroupTimesMs != null) return false
            if (playedAdGroups != null) {
                if (other.playedAdGroups == null) return false
                if (!playedAdGroups.contentEquals(other.playedAdGroups)) return false
            } else if (other.playedAdGroups != null) return false

            return true
        }

        /**
         * Consistent with equals: content hashes, 0 for a null array, combined with the usual
         * factor 31.
         */
        override fun hashCode(): Int {
            var result = adGroupTimesMs?.contentHashCode() ?: 0
            result = 31 * result + (playedAdGroups?.contentHashCode() ?: 0)
            result = 31 * result + adGroupCount
            return result
        }
    }

    /**
     * Called from the animator's update listener; stores the frame index that onDraw reads and
     * schedules a redraw for the next animation frame.
     */
    private fun setBufferingFrameOffset(bufferingFrameOffset: Int) {
        this.bufferingFrameOffset = bufferingFrameOffset
        postInvalidateOnAnimation()
    }

    private var bufferingInitialFrame: Int = 0
    /**
     * Reads bufferingDrawables.size, so it depends on that property being declared, and therefore
     * initialised, above it; with nine frames the animator runs from index 0 to 8, all valid
     * indices.
     */
    private var bufferingFrameCount: Int = bufferingDrawables.size - 1
    private var bufferingFrameOffset: Int = bufferingInitialFrame

    // Positions are independent of view size but must be checked against the current duration
    private val position: AtomicLong = AtomicLong(C.TIME_UNSET)
    /**
     * All three start as C.TIME_UNSET, so no played or buffered bar is drawn until a positive
     * duration arrives.
     */
    private val bufferedPosition: AtomicLong = AtomicLong(C.TIME_UNSET)
    private val duration: AtomicLong = AtomicLong(C.TIME_UNSET)

    /**
     * A var because init replaces it with the seekbarLayout attribute drawable when one is given.
     */
    private var backgroundDrawable: Drawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_timebar_shape)
    private val positionDrawable: Drawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_timebar_progress)
    /**
     * Loaded from the same resource as positionDrawable; init gives the two different tints.
     */
    private val bufferedDrawable: Drawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_timebar_progress)

    // Lokality pro vykreslování
    private val scrubberPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scrubbingPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it turns on the halo and stops the
     * position setters from invalidating.
     */
    private val scrubbering = AtomicBoolean()
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * A new Matrix is the identity, so masked bitmaps are drawn at their own origin.
     */
    private val maskMatrix = Matrix()
    private val viewBounds: Rect = Rect()

    // Vykreslení časových markerů (adGroups)
    private val adGroupsPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val adGroupDrawable: Drawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_ad_group_shape)
    private val adGroupDstRect = Rect()  // Destination rect for the ad markers
    /**
     * Half the marker width in pixels, assigned in init; each marker spans this far on either side
     * of its time's x.
     */
    private val adGroupsPaintWidthHalf: Int

    // Vykreslení animace při bufferingu
    private val buffering = AtomicBoolean()

    init {
        // The TypedArray is recycled in finally even if a lookup throws, which is also where the
        // val adGroupsPaintWidthHalf receives its value.
        val array = context.obtainStyledAttributes(attrs, R.styleable.Exo2TimeBarView, defStyleAttr, defStyleRes)
        try {
            backgroundDrawable = array.getDrawable(R.styleable.Exo2TimeBarView_seekbarLayout) ?: backgroundDrawable
            bufferedEnabled = array.getBoolean(R.styleable.Exo2TimeBarView_enabledBuffer, bufferedEnabled)
            scrubberEnabled = array.getBoolean(R.styleable.Exo2TimeBarView_enabledScrubber, scrubberEnabled)
            remainingOpacityPercent = array.getInt(
                    R.styleable.Exo2TimeBarView_remainingTimeOpacityPercentage,
                    remainingOpacityPercent
            )
            // One colour serves both the played bar and the scrubber; the attribute overrides the
            // resource colour.
            val positionColor = array.getColor(
                    R.styleable.Exo2TimeBarView_timeBarViewPositionColor,
                    ContextCompat.getColor(context, R.color.exo2_time_bar_position)
            )
            val bufferedColor = ContextCompat.getColor(context, R.color.exo2_time_bar_buffered)
            // Half of radius_xs, used both as the shadow blur and as its offset.
            val shadowRadius = context.resources.getDimension(R.dimen.exo2_radius_xs) * 0.5f
            val adGroupColor = ContextCompat.getColor(context, R.color.exo2_time_bar_view_advertisement)
            val adGroupWidth = context.resources.getDimensionPixelSize(R.dimen.exo2_4dp)

            backgroundDrawable.setTint(Color.WHITE)
            bufferedDrawable.setTint(bufferedColor)
            positionDrawable.setTint(positionColor)

            scrubberPaint.color = positionColor
            // Offset (-r, +r) puts the shadow to the left of and below the scrubber.
            scrubberPaint.setShadowLayer(shadowRadius, -1 * shadowRadius, shadowRadius, Color.BLACK)

            scrubbingPaint.color = bufferedColor
            scrubbingPaint.alpha = WidgetUtils.relativeColor(66)
            // A zero radius removes the shadow layer, so the halo is drawn without one.
            scrubbingPaint.setShadowLayer(zeroFloat, zeroFloat, zeroFloat, Color.TRANSPARENT)

            adGroupsPaint.color = adGroupColor
            adGroupsPaintWidthHalf = adGroupWidth / 2
            // onDraw replaces these bounds with adGroupDstRect before each marker is drawn.
            adGroupDrawable.setBounds(0, 0, adGroupWidth, height)
        } finally {
            array.recycle()
        }
    }

    /**
     * Only the key matters; adding the same listener twice keeps one entry.
     */
    override fun addListener(listener: TimeBar.OnScrubListener) {
        listeners[listener] = null
    }

    fun getDuration() = duration.get()

    /**
     * Time covered by one pixel, so updates need come no faster than the bar moves a pixel: 60000
     * ms over 300 px gives 200 ms. An unknown or zero duration, or a view not yet measured, gives
     * Long.MAX_VALUE.
     */
    override fun getPreferredUpdateDelay(): Long {
        val duration = duration.get()
        val width = width

        return if (duration != C.TIME_UNSET && width > 0 && duration != SznExo2.Consts.ZERO_L)
            duration / width
        else
            Long.MAX_VALUE
    }

    /**
     * Played fraction, e.g. 15000 of 60000 gives 0.25; this is float division, so a zero duration
     * yields infinity or NaN rather than throwing.
     */
    override fun getRatio(): Float = position.get().toFloat() / duration.get()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both exits, the buffering one and the normal end, must restore to this count.
        val layerId = canvas.save() // Uložím canvas state, na konci ho obnovím
        if (buffering.get()) {
            // The index comes only from the animator range 0..bufferingFrameCount or the initial
            // 0, so it stays within the list.
            val drawable = bufferingDrawables[bufferingFrameOffset]
            drawable.bounds = viewBounds
            drawable.draw(canvas)
            canvas.restoreToCount(layerId) // Return Canvas to last state before I've started drawing
            // This method must be called paired with save().
            return;
        }
        // The left edge comes from paddingStart, while the bar width comes from viewBounds.
        val left = paddingStart
        val center = height / 2
        // E.g. view height 48 with backgroundHeight 8 gives center 24 and a band from y 20 to 28.
        val progressY = backgroundHeight / 2

        // Each atomic is read once, so all shapes in one frame use the same values.
        val duration = duration.get().toFloat()
        val bufferedPosition = bufferedPosition.get()
        val position = position.get()

        val progressBottom = center - progressY
        val progressTop = center + progressY

        val width = viewBounds.width().toFloat()
        backgroundDrawable.bounds = viewBounds
        // The background rendered at viewBounds serves as the first argument to applyMask for both
        // bars and every marker.
        val bgBitmap = WidgetUtils.drawableToBitmap(backgroundDrawable)

        // duration is a Float converted from a Long, so C.TIME_UNSET becomes a large negative
        // number rather than NaN; only a positive duration draws the buffered and played bars.
        if (duration > 0f) {
            // Right edge scales with the buffered fraction: width 300, buffered 45000 of 60000,
            // left 16 gives 300*45000/60000+16 = 241.
            bufferedDrawable.setBounds(
                    left,
                    progressBottom,
                    width.times(bufferedPosition).div(duration).toInt().plus(left),
                    progressTop
            )

            // Same mapping for the played part: position 15000 of 60000 gives 75+16 = 91.
            positionDrawable.setBounds(
                    left,
                    progressBottom,
                    width.times(position).div(duration).toInt().plus(left),
                    progressTop
            )

            val bufferedBitmap = WidgetUtils.drawableToBitmap(bufferedDrawable)
            val positionBitmap = WidgetUtils.drawableToBitmap(positionDrawable)

            // The alpha is reset right after drawing, so the else branch of later frames draws the
            // background fully opaque.
            backgroundDrawable.alpha = WidgetUtils.relativeColor(remainingOpacityPercent)
            backgroundDrawable.draw(canvas)
            backgroundDrawable.alpha = WidgetUtils.relativeColor(100)

            val bufferedMaskedBitmap =
                    WidgetUtils.applyMask(bgBitmap, bufferedBitmap)
            val positionMasked =
                    WidgetUtils.applyMask(bgBitmap, positionBitmap)

            // The played bar is drawn after the buffered one, so it lies on top; only the buffered
            // bar can be switched off.
            if (bufferedEnabled)
                canvas.drawBitmap(bufferedMaskedBitmap, maskMatrix, maskPaint)

            canvas.drawBitmap(positionMasked, maskMatrix, maskPaint)

        } else
            backgroundDrawable.draw(canvas)

        // Markers are drawn after the bars, so they sit on top of them.
        adGroup?.let { group ->
            if (group.adGroupCount > 0) {
                val adGroupTimesMs = group.adGroupTimesMs
                val playedAdGroups = group.playedAdGroups

                if (adGroupTimesMs != null && playedAdGroups != null)
                    // zip stops at the shorter array, so only paired entries get a marker.
                    adGroupTimesMs.zip(playedAdGroups.asIterable())
                            .forEach { (adGroupTimeMs, played) ->
                                adGroupDrawable.alpha = if (played)
                                    WidgetUtils.relativeColor(0)
                                else WidgetUtils.relativeColor(100)

                                // E.g. time 30000 of 60000 with width 300 and left 16 gives x 166;
                                // with half width 2 the marker covers 164 to 168 over the full
                                // band height.
                                val adGroupX = (adGroupTimeMs * width / duration + left).toInt()
                                adGroupDstRect.set(
                                        adGroupX - adGroupsPaintWidthHalf,
                                        viewBounds.top,
                                        adGroupX + adGroupsPaintWidthHalf,
                                        viewBounds.bottom
                                )
                                adGroupDrawable.bounds = adGroupDstRect
                                canvas.drawBitmap(
                                        WidgetUtils.applyMask(
                                                bgBitmap,
                                                WidgetUtils.drawableToBitmap(adGroupDrawable)
                                        ),
                                        maskMatrix,
                                        adGroupsPaint
                                )
                            }
            }
        }

        // The scrubber is clamped so the whole circle stays inside the bar; with radius 8 and
        // width 300 it is held between left+8 and left+292 even when the position is 0 or equals
        // the duration. Without a positive duration it sits at the start of the bar.
        val scrubberPositionX = if (duration <= 0f) viewBounds.left + scrubberRadius else width.times(position)
                .div(duration)
                .toInt()
                .plus(left)
                .toFloat()
                .coerceAtLeast(viewBounds.left + scrubberRadius)
                .coerceAtMost(left + width - scrubberRadius)

        // Vertical centre of the band, the same for the halo and the scrubber.
        val scrubberY = viewBounds.exactCenterY()

        if (scrubberEnabled) {
            // The halo is drawn first so the scrubber circle covers its centre.
            if (scrubbering.get())
                canvas.drawCircle(
                        scrubberPositionX,
                        scrubberY,
                        scrubberingRadius,
                        scrubbingPaint
                )

            canvas.drawCircle(
                    scrubberPositionX,
                    scrubberY,
                    scrubberRadius,
                    scrubberPaint
            )
        }
        canvas.restoreToCount(layerId)
    }

    /**
     * E.g. w 340, h 48, padding 16 on each side and backgroundHeight 8 give viewBounds (16, 20,
     * 324, 28).
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val center = h / 2
        val progressY = backgroundHeight / 2
        viewBounds.set(paddingStart, center - progressY, w - paddingEnd, center + progressY)
    }

    /**
     * Returns true for down, move, up and cancel so the view keeps receiving the rest of the
     * gesture; the result of super.onTouchEvent is ignored.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps a scrolling parent from taking over the drag once it starts here.
                parent?.requestDisallowInterceptTouchEvent(true)
                listeners.keys.filterNotNull().forEach { listener ->
                    listener.touchDown(this, event)
                }
                // Set after listeners get onScrubStart, and from then on the setters stop
                // invalidating.
                scrubbering.set(true)
                true
            }

            MotionEvent.ACTION_CANCEL -> {
                listeners.keys.filterNotNull().forEach { listener ->
                    listener.touchCancel(this, event)
                }
                // Cleared after listeners get onScrubStop with canceled true.
                scrubbering.set(false)
                true
            }

            MotionEvent.ACTION_UP -> {
                listeners.keys.filterNotNull().forEach { listener ->
                    listener.touchUp(this, event)
                }
                scrubbering.set(false)
                true
            }

            // Leaves scrubbering set; touchMove moves both drawn positions and invalidates
            // directly.
            MotionEvent.ACTION_MOVE -> {
                listeners.keys.filterNotNull().forEach { listener ->
                    listener.touchMove(this, event)
                }
                true
            }

            else -> false
        }
    }

    override fun removeListener(listener: TimeBar.OnScrubListener) {
        listeners.remove(listener)
    }

    /**
     * Copies at most adGroupCount entries of each array; a count of zero or less clears the
     * markers.
     */
    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?,
                                   playedAdGroups: BooleanArray?,
                                   adGroupCount: Int) {

        if (adGroupCount > 0) {
            // take copies the entries, so later changes to the caller's arrays do not reach the
            // drawing; an array shorter than the count gives a shorter copy.
            val newAdGroupTimes = adGroupTimesMs?.take(adGroupCount)?.toLongArray()
            val newPlayedAdGroups = playedAdGroups?.take(adGroupCount)?.toBooleanArray()
            adGroup = AdGroupHolder(
                    adGroupTimesMs = newAdGroupTimes,
                    playedAdGroups = newPlayedAdGroups,
                    adGroupCount = adGroupCount)
        } else
            adGroup = null

        invalidate()
    }

    /**
     * The value is always stored; a redraw is skipped when duration is unknown or zero, during a
     * drag, or while buffering, since the animator redraws then.
     */
    override fun setBufferedPosition(bufferedPosition: Long) {
        this.bufferedPosition.set(bufferedPosition)
        val duration = duration.get()
        if (duration == C.TIME_UNSET || duration == SznExo2.Consts.ZERO_L || scrubbering.get() || buffering.get())
            return
        invalidate()
    }

    override fun setBuffering(buffering: Boolean) {
        this.buffering.set(buffering)
        // Each call cancels the previous animator before a new one may start.
        bufferingAnimator?.cancel()
        // Counts 0..frameCount over ANIMATION_REFRESH_RATE_MS per step, linearly, restarting
        // indefinitely until a later call cancels it.
        bufferingAnimator = if (buffering) {
            val animator = ValueAnimator
                    .ofInt(bufferingInitialFrame, bufferingFrameCount)
                    .also { animation ->
                        animation.addUpdateListener { animator ->
                            setBufferingFrameOffset(animator.animatedValue as Int)
                        }
                        // Volba duration přes exo2.Consts
                        animation.duration = SznExo2.Consts.ANIMATION_REFRESH_RATE_MS * bufferingFrameCount
                        animation.repeatMode = ValueAnimator.RESTART
                        animation.repeatCount = ValueAnimator.INFINITE
                        animation.interpolator = LinearInterpolator()
                        animation.start()
                    }
            animator
        } else {
            bufferingAnimator?.cancel()
            null
        }
    }

    /**
     * Stored even during a drag or buffering; only the redraw is skipped there.
     */
    override fun setDuration(duration: Long) {
        this.duration.set(duration)
        if (scrubbering.get() || buffering.get())
            return
        invalidate()
    }

    /**
     * Neither key increment is used, and the view handles no key events.
     */
    override fun setKeyCountIncrement(countIncrement: Int) { /*Nothing to do*/ }

    override fun setKeyTimeIncrement(timeIncrement: Long) { /*Nothing to do*/ }

    /**
     * Same band formula as onSizeChanged, but with the raw left and right and the current height;
     * before layout, with height 0, the band is centred on y 0 until onSizeChanged runs.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        val center = height / 2
        val progressY = backgroundHeight / 2
        val width = width - right
        viewBounds.set(left, center - progressY, width, center + progressY)
        invalidate()
    }

    override fun setPosition(position: Long) {
        this.position.set(position)
        val duration = duration.get()
        // Same skip rule as setBufferedPosition, so during a drag only touchMove's explicit
        // invalidate redraws.
        if (duration == C.TIME_UNSET || duration == SznExo2.Consts.ZERO_L || scrubbering.get() || buffering.get())
            return
        invalidate()
    }

    companion object {
        private const val TAG = "Exo2TimeBarView"

        /**
         * BigInteger.ZERO.toFloat() is 0f, used for the halo's zero shadow layer.
         */
        private val zeroFloat = BigInteger.ZERO.toFloat()

        /**
         * Cancel and up both end the scrub; only cancel passes canceled true.
         */
        private fun TimeBar.OnScrubListener.touchCancel(
                view: Exo2TimeBarView, event: MotionEvent?) =
                onScrubStop(view, view.touchPosition(event), true)

        private fun TimeBar.OnScrubListener.touchDown(
                view: Exo2TimeBarView, event: MotionEvent?) =
                onScrubStart(view, view.touchPosition(event))

        /**
         * setPosition and setBufferedPosition skip invalidate while scrubbering, which ACTION_DOWN
         * set, so the explicit invalidate makes the drag visible; both bars are set to the touched
         * position.
         */
        private fun TimeBar.OnScrubListener.touchMove(
                view: Exo2TimeBarView, event: MotionEvent?) {
            val position = view.touchPosition(event)
            view.setPosition(position)
            view.setBufferedPosition(position)
            view.invalidate()
            onScrubMove(view, position)
        }

        private fun TimeBar.OnScrubListener.touchUp(
                view: Exo2TimeBarView, event: MotionEvent?) =
                onScrubStop(view, view.touchPosition(event), false)

        /** Compute timeline position where motion event occurred.
         * @param event The [MotionEvent] to compute the position for.
         * @return The timeline position in milliseconds for the given [MotionEvent]
         * or [C.TIME_UNSET] if the position corresponds to not in the timeline.
         */
        private fun Exo2TimeBarView.touchPosition(event: MotionEvent?): Long {
            // As an extension declared in the companion, it can read the view's private atomics
            // and drawable.
            val duration = duration.get()
            val width = width

            if (duration == C.TIME_UNSET || duration == SznExo2.Consts.ZERO_L) return C.TIME_UNSET

            // Maps x against the background bounds that onDraw last set: with bounds 16..316 and
            // duration 60000, x 166 gives 150*60000/300 = 30000; x at or left of 16 gives 0, and x
            // at or right of 316 gives 60000.
            return if (width <= 0)
                C.TIME_UNSET
            else
                event?.run {
                    val tx = x
                    val rectLeft = backgroundDrawable.bounds.left
                    when {
                        tx <= rectLeft -> SznExo2.Consts.ZERO_L
                        backgroundDrawable.bounds.right <= tx -> duration
                        else -> (tx - rectLeft)
                                .times(duration)
                                .div(backgroundDrawable.bounds.width())
                                .toLong()
                    }
                } ?: C.TIME_UNSET

        }
    }
}
