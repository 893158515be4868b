/*
 * Draws the image view's content into an offscreen layer and then clips it with a mask bitmap, so
 * only pixels where the mask is opaque stay visible. The mask is rebuilt at each size change from
 * the drawable that the subclass returns from getMaskDrawable.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

abstract class MaskImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    var mask: Bitmap? = null

    /**
     * DST_IN keeps the image pixels already in the layer and scales them by the mask's alpha,
     * ignoring the mask's colour.
     */
    var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    abstract fun getMaskDrawable(): Drawable?

    override fun onDraw(canvas: Canvas) {
        // The separate layer makes DST_IN combine only with this view's own image, not with
        // whatever lies behind it; restore composites the result.
        canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        super.onDraw(canvas)

        mask?.let {
            canvas.drawBitmap(it, 0f, 0f, paint)
        }

        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Bitmap.createBitmap throws for a zero or negative size, so no mask is made until the
        // view has real dimensions.
        if (w <= 0 || h <= 0) {
            return
        }

        // The mask matches the view's size, so drawing it at 0,0 in onDraw covers the whole view.
        mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)

        mask?.let { bitmap ->
            val maskCanvas = Canvas(bitmap)
            getMaskDrawable()?.let {
                it.setBounds(0, 0, width, height)
                it.draw(maskCanvas)
            }
        }
    }

}
