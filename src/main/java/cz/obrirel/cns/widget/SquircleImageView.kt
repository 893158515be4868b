/*
 * Supplies the squircle mask drawable to MaskImageView, so the image is clipped to that shape; the
 * drawable is loaded once per view and reused at each size change.
 */
package cz.obrirel.cns.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import cz.obrirel.cns.R

open class SquircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : MaskImageView(context, attrs, defStyle) {

    private val maskDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_squircle_mask)

    override fun getMaskDrawable(): Drawable? =
            maskDrawable
}
