/*
 * A circular image view that draws centred text whenever it has no image. The text setter and both
 * image setters recompute showText and remeasure the text. onSizeChanged records the centre and
 * remeasures at the new width, and onDraw paints the text over the base drawing.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import cz.obrirel.cns.R

class UserAvatarImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleImageView(context, attrs, defStyleAttr) {
    /**
     * The view's centre, set in onSizeChanged; textWidth and textHeight hold the last measured
     * text bounds.
     */
    var posX = 0
    var posY = 0
    var textWidth = 0
    var textHeight = 0

    val textPaint = TextPaint()

    @ColorInt
    var textColor = ContextCompat.getColor(context, R.color.user_avatar_text_color)

    var text: String? = null
        set(value) {
            field = value
            showText = !value.isNullOrEmpty() && drawable == null
            updateTextBounds()
            invalidate()
        }

    var showText = false

    private fun updateTextBounds() {
        // Skips measuring when nothing will be drawn, so the text!! below runs only after showText
        // was set while the text is non-empty.
        if (!showText) return

        textPaint.apply {
            isAntiAlias = true
            // Text size scales with width, so a 220 px wide view gets 100 px text; textColor is
            // copied here, so a new colour shows only after the next update.
            textSize = width / 2.2f
            color = textColor
        }
        val rect = Rect()
        textPaint.getTextBounds(text, 0, text!!.length, rect)
        textHeight = rect.height()
        textWidth = rect.width()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showText) return
        canvas.save()
        // Starting at the centre minus half the text width, with the centre plus half the height
        // as baseline, roughly centres the glyph bounds; both halves use integer division.
        canvas.drawText(
            text!!,
            posX.toFloat() - textWidth / 2,
            posY.toFloat() + textHeight / 2,
            textPaint
        )
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        posX = width / 2
        posY = height / 2
        updateTextBounds()
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        showText = bm == null && !text.isNullOrEmpty()
        updateTextBounds()
        invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        showText = drawable == null && !text.isNullOrEmpty()
        updateTextBounds()
        invalidate()
    }
}
