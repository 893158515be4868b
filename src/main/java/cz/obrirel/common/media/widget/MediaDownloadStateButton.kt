/*
 * Draws a media item's download state inside a FrameLayout: a tinted icon for states 1, 6 and 4, a
 * spinning ring for state 2, and a percentage arc for states 3 and 5. Callers push values through
 * the state property and setProgress. Both are held in atomics and each triggers invalidate(), and
 * onDraw reads them back. onLayout must run with a change before anything appears, because it sets
 * the icon bounds and arcBounds; until then the rings are skipped and the icons have empty bounds.
 * The spinner keeps itself running by reposting frameCallback, and setting the state cancels it.
 */
package cz.obrirel.common.media.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat

import cz.obrirel.common.R
import cz.obrirel.common.media.offline.IMediaDownloadState

import java.math.BigInteger
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min

/**
 * Addition to [IMediaDownloadState] to handle painting download states
 */
class MediaDownloadStateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context,
        attrs, defStyleAttr, defStyleRes), IMediaDownloadState.IState, IMediaDownloadState.IProgress {

    /**
     * Written by the state and progress setters and read in onDraw; spinnerAngle goes up by two on
     * each spinner frame, once for the arc angle and once for the rotation.
     */
    private val stateHolder = AtomicInteger()
    private val progress = AtomicInteger()
    private val spinnerAngle = AtomicInteger()

    /**
     * One Paint is shared by every ring draw; its color and stroke width are set just before each
     * drawOval or drawArc.
     */
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }
    /**
     * Posted only by the state-2 branch of onDraw. Each redraw reposts it, which makes the
     * animation loop.
     */
    private val frameCallback: Runnable = Runnable { invalidate() }
    private val arcBounds = RectF()

    @ColorInt
    private var progressBackgroundColor: Int = Color.DKGRAY
    @ColorInt
    private var progressForegroundColor: Int = Color.RED
    @Dimension
    private var progressWidth: Float = context.resources.getDimension(R.dimen.dp4)

    @ColorInt
    private var onlineDrawableTint: Int = Color.DKGRAY
    @ColorInt
    private var offlineDrawableTint: Int = Color.DKGRAY

    private var onlineIcon: Drawable? = null
    private var offlineIcon: Drawable? = null

    init {
        if (attrs != null) {
            // Attributes are read only when attrs is non-null; a view built in code keeps the
            // default colors and null icons, and null icons draw nothing.
            val array = context.obtainStyledAttributes(attrs, R.styleable.MediaDownloadStateButton)
            onlineIcon = array.getDrawable(R.styleable.MediaDownloadStateButton_onlineIcon)
            offlineIcon = array.getDrawable(R.styleable.MediaDownloadStateButton_offlineIcon)
            progressBackgroundColor = array.getColor(R.styleable.MediaDownloadStateButton_progressBackgroundColor,
                    progressBackgroundColor)
            progressForegroundColor = array.getColor(R.styleable.MediaDownloadStateButton_progressForegroundColor,
                    progressForegroundColor)
            // getFloat takes the attribute as a plain float, so no dimension conversion is
            // applied.
            progressWidth = array.getFloat(R.styleable.MediaDownloadStateButton_progressWidth, progressWidth)
            onlineDrawableTint = array.getColor(R.styleable.MediaDownloadStateButton_onlineDrawableTint,
                    onlineDrawableTint)
            offlineDrawableTint = array.getColor(R.styleable.MediaDownloadStateButton_offlineDrawableTint,
                    offlineDrawableTint)
            array.recycle()
        }
    }

    /**
     * Change tint color of offline icon.
     *
     * @param colorId resource id of tint.
     */
    fun changeOfflineColor(@ColorRes colorId: Int) {
        offlineDrawableTint = ContextCompat.getColor(context, colorId)
        invalidate()
    }

    /**
     * Change tint color of online icon.
     *
     * @param colorId resource id of tint.
     */
    fun changeOnlineColor(@ColorRes colorId: Int) {
        onlineDrawableTint = ContextCompat.getColor(context, colorId)
        invalidate()
    }

    /**
     * Change color of progress bar background.
     *
     * @param colorId resource id of color.
     */
    fun changeProgressBackgroundColor(@ColorRes colorId: Int) {
        // There is no invalidate() here, so the new color appears only on the next redraw.
        progressBackgroundColor = ContextCompat.getColor(context, colorId)
    }

    /**
     * Change color of progress bar indicator.
     *
     * @param colorId resource id of color.
     */
    fun changeProgressColor(@ColorRes colorId: Int) {
        // There is no invalidate() here either; the color is used the next time a ring is drawn.
        progressForegroundColor = ContextCompat.getColor(context, colorId)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        // copy values, so they don't change in the middle of drawing
        val observedState = stateHolder.get()
        val p = paint
        val bounds = arcBounds
        val width = progressWidth

        // Any state not listed falls through to else and draws nothing.
        when (observedState) {

            // mutate() comes before setting the color filter, so the tint does not leak into other
            // drawables that share this resource's state.
            1, 6 -> {
                // online icon
                val icon = onlineIcon?.mutate()
                icon?.colorFilter = PorterDuffColorFilter(onlineDrawableTint, PorterDuff.Mode.SRC_IN)
                onlineIcon?.draw(canvas)
            }

            4 -> {
                // offline icon
                val icon = offlineIcon?.mutate()
                icon?.colorFilter = PorterDuffColorFilter(offlineDrawableTint, PorterDuff.Mode.SRC_IN)
                offlineIcon?.draw(canvas)
            }

            2 -> {
                if (!bounds.isEmpty) {

                    // draw background ring
                    p.color = progressBackgroundColor
                    p.strokeWidth = width
                    canvas.drawOval(bounds, p)

                    // draw spinner
                    val angle = Math.toRadians(spinnerAngle.andIncrement.toDouble()) % TWO_PI
                    val sweep = Math.toDegrees(Math.sin(angle) + Math.PI)
                    p.color = progressForegroundColor
                    canvas.drawArc(bounds, Math.toDegrees(angle).toFloat(), sweep.toFloat(), false, p)

                    // rotate the whole widget during animation
                    rotation = spinnerAngle.andIncrement.toFloat()

                    // The redraw is reposted about 16 ms later. The loop stops when the state
                    // changes (the setter removes the callback) or when the bounds are empty.
                    postDelayed(frameCallback, animationFrameDelay)
                }
            }

            3, 5 -> {
                if (!bounds.isEmpty) {

                    // draw background ring
                    p.color = progressBackgroundColor
                    p.strokeWidth = width
                    canvas.drawOval(bounds, p)

                    // draw progress indicator
                    val sweep = Math.toDegrees(TWO_PI) / 100.0 * progress.get()
                    p.color = progressForegroundColor
                    p.strokeWidth = width
                    canvas.drawArc(bounds, startAngle, sweep.toFloat(), false, p)
                }
            }

            else -> { }
        }

        canvas.restore()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (changed) {
            // This is the right and bottom edge used in setBounds. For example, a 48 px width with
            // paddingEnd 4 gives 44.
            val newWidth = min(width, right - left) - paddingEnd
            val newHeight = min(height, bottom - top) - paddingBottom

            val width = resources.getDimension(R.dimen.dp4)

            onlineIcon?.setBounds(paddingStart, paddingTop, newWidth, newHeight)
            offlineIcon?.setBounds(paddingStart, paddingTop, newWidth, newHeight)
            // This uses the operator form of RectF.set(left, top, right, bottom), insetting the
            // ring by the dp4 dimension on every side.
            arcBounds[paddingStart + width, paddingTop + width, newWidth - width] = newHeight - width
        }
    }

    override fun setProgress(progress: Int) {
        this.progress.set(progress)
        invalidate()
    }

    override var state: Int
        get() = stateHolder.get()
        set(state) {
        stateHolder.set(state)

        // Resetting the rotation and removing the callback stops a spinner left over from state 2
        // before the new state is drawn.
        rotation = resetRotation // reset rotation
        removeCallbacks(frameCallback)

        invalidate()
        }

    /**
     * animationFrameDelay is 1000 / 60 in Long division, which is 16 ms.
     */
    companion object {

        /**
         * Ideal frame delay is 1/60FPS ~ 60 times per second => (1000 / 60)
         */
        private val animationFrameDelay = TimeUnit.SECONDS.toMillis(1) / 60
        private val TWO_PI = 2.0 * Math.PI

        /**
         * In Canvas angles, -90° is twelve o'clock, so progress arcs start at the top.
         */
        private val startAngle = -90f
        /**
         * This evaluates to 0f.
         */
        private val resetRotation = BigInteger.ZERO.toFloat()
    }
}
