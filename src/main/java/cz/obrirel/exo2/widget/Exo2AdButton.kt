/*
 * Draws a skip ad button with a progress overlay behind an inflated text label. setProgress turns
 * elapsed time into a pixel width and invalidates the view. onLayout sizes the black base shape to
 * the view. onDraw then paints that shape at one alpha and, at another alpha, a copy of it masked
 * by a white rectangle as wide as the progress. onDraw runs before the children are drawn, so the
 * label stays on top. Text changes go straight to the inner TextView.
 */
package cz.obrirel.exo2.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import cz.obrirel.exo2.R

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A skip ad button that also shows progress ([WidgetUtils.WithProgress]).
 */
class Exo2AdButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), WidgetUtils.WithText,
    WidgetUtils.WithProgress {

    companion object {
        private const val TAG = "Exo2AdButton"

        /**
         * Paint alphas: 30 is for the progress overlay and 80 is for the full base shape, both
         * applied in onDraw.
         */
        private val ALPHA_30_PERCENT = WidgetUtils.relativeColor(30)
        private val ALPHA_80_PERCENT = WidgetUtils.relativeColor(80)

    }

    /**
     * Pixel width of the progress overlay. It stays 0 until setProgress is first called and is
     * read on every onDraw.
     */
    private var progressWidth: Int = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * An identity matrix that nothing here changes, so both bitmaps are drawn at the view's
     * origin.
     */
    private val paintMatrix = Matrix()
    private val text: TextView
    private val shape: Drawable
    private val rectangleDrawable: Drawable

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.exo2_ad_skip_button_layout, this, true)
        text = WidgetUtils.findViewOrEx(this, R.id.exo2_ad_skip_button_layout_text)
        shape = WidgetUtils.drawableOrEx(context, R.drawable.exo2_shape_ad_skip_button)
        shape.setTint(Color.BLACK)
        // The white rectangle is never drawn on its own. It only serves as the mask that sets the
        // progress part of the shape.
        rectangleDrawable = WidgetUtils.drawableOrEx(context, R.drawable.exo2_shape_rectangle)
        rectangleDrawable.setTint(Color.WHITE)
        // A layout skips onDraw unless told to draw, and the button sets no background
        setWillNotDraw(false)
    }

    override fun invalidate() {
        super.invalidate()
        // The child label is invalidated as well, so a progress redraw also repaints the text.
        text.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val count = canvas.save()

        paint.alpha = ALPHA_80_PERCENT
        // The bitmap is rebuilt on every draw from the shape bounds set in onLayout.
        val bitmap = WidgetUtils.drawableToBitmap(shape)
        canvas.drawBitmap(bitmap, paintMatrix, paint)

        // The full view height and the current progress width are used, so the overlay grows from
        // the left edge as progress rises.
        rectangleDrawable.setBounds(0, 0, progressWidth, this.height)
        paint.alpha = ALPHA_30_PERCENT
        val maskedProgressBitmap = WidgetUtils.applyMask(bitmap, WidgetUtils.drawableToBitmap(rectangleDrawable))
        canvas.drawBitmap(maskedProgressBitmap, paintMatrix, paint)

        canvas.restoreToCount(count)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (!changed) {
            return
        }
        // The bounds change only when the layout changed. For example, left 10 and right 210 give
        // a shape width of 200.
        shape.setBounds(0, 0, right - left, bottom - top)
    }

    /**
     * Fills the bar in proportion to elapsed time, clamped to max. For example, current 3000, max
     * 10000 and width 200 give progressWidth 60. A max of 0 or less, such as a zero skip offset,
     * fills the whole bar.
     */
    override fun setProgress(current: Long, max: Long) {
        // The view's width is used, so calls made before the first layout give a width of 0 and
        // draw no progress.
        val curr = min(current, max).toFloat()
        progressWidth = if (max > 0) ((curr * this.width) / max).roundToInt() else this.width
        invalidate()
    }

    override fun setText(text: CharSequence) {
        this.text.text = text
    }

    override fun setTextSize(unit: Int, textSize: Float) {
        this.text.setTextSize(unit, textSize)
    }
}
