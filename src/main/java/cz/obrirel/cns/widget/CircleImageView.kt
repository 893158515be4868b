/*
 * Gives MaskImageView a circular mask: each view loads the ic_circle_mask drawable from its own
 * context once and returns it from getMaskDrawable, which yields null until that field has been
 * initialized.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R

open class CircleImageView : MaskImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val circleMask: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_circle_mask)

    override fun getMaskDrawable(): Drawable? = circleMask
}
