package cz.obrirel.cns.recycler.holder.quiz

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup

import app.ui.dispatch.DelayedActionRunnable
import cz.obrirel.cns.model.IAgeRestricted
import cz.obrirel.common.recycler.holder.BaseViewHolder

/**
 * A holder whose content is blurred while the reader may not see it (age-restricted content).
 */
interface IAgeRestrictedBlurViewHolder {

    val ageRestrictedViewHolder: BaseViewHolder<*>

    /**
     * Once laid out, a holder of restricted content is drawn into a bitmap whose blurred copy the
     * adapter shows in its place.
     */
    fun bindAgeRestricted(data: IAgeRestricted) {
        val holder = ageRestrictedViewHolder
        val root = holder.itemView
        if (!data.isAgeRestricted(root.context)) return
        root.post(DelayedActionRunnable(holder, this, 5, root))
    }

    /**
     * Disables [view] and every view below it.
     */
    fun disableChildrenViewTree(view: View) {
        view.isEnabled = false
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                disableChildrenViewTree(view.getChildAt(i))
            }
        }
    }

    companion object {
        private const val SCALE = 8

        /**
         * A blurred copy of [bitmap]: scaled down and back up with filtering.
         */
        fun blur(context: Context, bitmap: Bitmap): Bitmap {
            val small = Bitmap.createScaledBitmap(bitmap, (bitmap.width / SCALE).coerceAtLeast(1), (bitmap.height / SCALE).coerceAtLeast(1), true)
            return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
        }
    }
}
