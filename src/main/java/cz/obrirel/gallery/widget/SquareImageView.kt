/*
 * An image view that always lays out as a square, with its height set to whatever width it was
 * measured at.
 */
package cz.obrirel.gallery.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class SquareImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width comes from super's measurement and is reused as the height, so the height spec
        // is ignored even when it is exact.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
