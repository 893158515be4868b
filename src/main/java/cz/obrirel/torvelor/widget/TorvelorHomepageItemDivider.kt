/*
 * Paints a divider drawable under each laid-out child of the home page list for which the view
 * model's dividerList yields a separator type. The single Drawable is reused for every row by
 * resetting its bounds before each draw, so the bounds from one row never carry over to the next.
 */
package cz.obrirel.torvelor.widget

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.children
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

/**
 * Draws the home page dividers below the items that the view model's dividerList names: a SHORT
 * one within the padding of the item, a LONG one over the full width.
 */
class TorvelorHomepageItemDivider(
    val divider: Drawable?,
    private val homepageVM: TorvelorMainPageViewmodel
) : RecyclerView.ItemDecoration() {

    enum class SEPARATOR_TYPE_ENUM {
        SHORT,
        LONG
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a drawable nothing is drawn at all.
        val drawable = divider ?: return
        parent.children.forEach { view ->
            if (view.id == R.id.root_shimmer_holder) return@forEach
            val position = parent.getChildAdapterPosition(view)
            // Children with no adapter position, such as views being removed, get no divider.
            if (position == RecyclerView.NO_POSITION) return@forEach
            // A position with no entry in dividerList gets no divider.
            val type = homepageVM.dividerList[position] ?: return@forEach
            // The divider hangs below the child and is as tall as the drawable's intrinsic height,
            // e.g. bottom 300 with height 2 gives 300 to 302.
            val top = view.bottom
            val bottom = top + drawable.intrinsicHeight
            when (type) {
                SEPARATOR_TYPE_ENUM.SHORT -> drawable.setBounds(
                    view.left + view.paddingLeft, top, view.right - view.paddingRight, bottom
                )
                // LONG ignores the child's horizontal bounds and spans from 0 to the
                // RecyclerView's width.
                SEPARATOR_TYPE_ENUM.LONG -> drawable.setBounds(0, top, parent.width, bottom)
            }
            drawable.draw(c)
        }
    }
}
