/*
 * Mixin for recycler holders that show age-restricted content. bindAgeRestricted does nothing
 * unless the data reports a restriction for the item view's context. A holder without a warning
 * holder posts a deferred runnable to its item view. A holder with one shows the warning, then
 * hides and blurs its listed views. The blur uses RenderEffect on API 31 and above unless the
 * config forces the older path, which goes to bindBlurredBelowSdk31; blur offers a bitmap blur
 * made by scaling down and back up.
 */
package cz.obrirel.cns.recycler.holder.quiz

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View
import android.view.ViewGroup

import app.ui.dispatch.DelayedActionRunnable
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.cns.recycler.holder.IAgeRestrictedWarningViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder

/**
 * A holder whose content is blurred while the reader may not see it (age-restricted content).
 */
interface IAgeRestrictedBlurViewHolder {

    /**
     * Its itemView supplies the context for the restriction check and is the view that the
     * deferred runnable is posted to.
     */
    val ageRestrictedViewHolder: BaseViewHolder<*>

    /**
     * The holder that shows the age warning itself (the article header), else null.
     */
    fun getAgeRestrictedWarningViewHolder(): IAgeRestrictedWarningViewHolder? = null

    /**
     * Views of a warning-showing holder that are blurred in place.
     */
    fun getAgeRestrictedViewBlurred(): List<View?> = emptyList()

    /**
     * Views of a warning-showing holder that are hidden.
     */
    fun getAgeRestrictedViewHidden(): List<View?> = emptyList()

    /**
     * Blur of a warning-showing holder where the platform has no RenderEffect (or the old blur is
     * forced).
     */
    @Deprecated("Only temporary to support SDK < 31")
    fun bindBlurredBelowSdk31(ageRestricted: IAgeRestricted) {}

    /**
     * A holder that shows the warning (the article header) shows it, hides and blurs its own
     * views; any other holder of restricted content is, once laid out, drawn into a bitmap whose
     * blurred copy the adapter shows in its place.
     */
    fun bindAgeRestricted(data: IAgeRestricted) {
        val holder = ageRestrictedViewHolder
        val root = holder.itemView
        // The restriction check needs a Context, so it takes the item view's. Unrestricted data
        // returns before any view is touched.
        if (!data.isAgeRestricted(root.context)) return
        val warning = getAgeRestrictedWarningViewHolder()
        if (warning == null) {
            // Posting runs the runnable later on the UI thread, after the current pass; its
            // arguments are passed on unchanged.
            root.post(DelayedActionRunnable(holder, this, 5, root))
            return
        }
        warning.onAgeRestrictedWarningShow(data)
        getAgeRestrictedViewHidden().forEach { it?.visibility = View.GONE }
        // RenderEffect exists only from API 31 (S). Below that, or when the config forces it, the
        // deprecated hook handles the blur.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !IAgeRestricted.ageRestrictedConfigProvider.isForcedDeprecatedBlur()) {
            getAgeRestrictedViewBlurred().filterNotNull().forEach {
                // Radius 50 on both axes. CLAMP repeats the edge pixels, so the blur does not fade
                // to transparent at the view's borders.
                it.setRenderEffect(RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP))
                // A blurred view would still take touches and focus, so the view and all its
                // children are disabled as well.
                disableChildrenViewTree(it)
            }
        } else {
            // The call goes through a deprecated member, so the warning is suppressed here.
            @Suppress("DEPRECATION")
            bindBlurredBelowSdk31(data)
        }
    }

    /**
     * Disables [view] and every view below it.
     */
    fun disableChildrenViewTree(view: View) {
        // The recursion goes as deep as the view tree; this method never re-enables anything.
        view.isEnabled = false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                disableChildrenViewTree(view.getChildAt(i))
            }
        }
    }

    companion object {
        private const val SCALE = 8
        private const val BLUR_RADIUS = 50f

        /**
         * A blurred copy of [bitmap]: scaled down and back up with filtering.
         */
        fun blur(context: Context, bitmap: Bitmap): Bitmap {
            // Width and height are divided by 8 with a floor of 1. A 1080x720 bitmap gives 135x90,
            // and a 5-pixel-wide bitmap gives a width of 1 instead of 0, which createScaledBitmap
            // would reject.
            val small = Bitmap.createScaledBitmap(bitmap, (bitmap.width / SCALE).coerceAtLeast(1), (bitmap.height / SCALE).coerceAtLeast(1), true)
            // Scaling the small copy back up with filtering spreads each pixel over about 8x8,
            // which produces the blur; the result has the original's size.
            return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
        }
    }
}
