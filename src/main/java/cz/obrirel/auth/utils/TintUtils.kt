/*
 * Returns a tinted drawable without altering others loaded from the same resource: mutate gives it
 * its own state before the tint is set. The color is resolved through the given context.
 */
package cz.obrirel.auth.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object TintUtils {
    /** Vrátí kopii drawable obarvenou danou barvou, nebo null pokud drawable neexistuje. */
    fun getTintedDrawable(context: Context, @DrawableRes drawableId: Int, @ColorRes colorId: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorId))
        return wrapped
    }
}
