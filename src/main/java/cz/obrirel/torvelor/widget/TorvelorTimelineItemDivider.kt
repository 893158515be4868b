/*
 * Paints dividers on top of RecyclerView rows in onDrawOver. It reserves no item offsets, so each
 * line starts at the row's bottom edge and overlaps whatever follows. Shimmer placeholders and the
 * last position are skipped. Ad rows are inset by the side margin, the first row spans the full
 * width when hasPromo is set, and other rows follow their own padding.
 */
package cz.obrirel.torvelor.widget

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.children
import cz.obrirel.torvelor.R

class TorvelorTimelineItemDivider(
    val divider: Drawable?,
    val hasPromo: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider?.let { drawable ->
            parent.children.forEach { view ->
                val isShimmer = view.id == R.id.root_shimmer_holder
                val position = parent.layoutManager?.getPosition(view)

                // A missing layout manager makes both sides null. They compare equal, so nothing
                // is drawn.
                if(!isShimmer && position != (parent.layoutManager?.itemCount?.minus(1))) {
                    // view.bottom ignores translationY, so the divider does not follow rows while
                    // they are animating.
                    val top = view.bottom
                    val bottom = top + drawable.intrinsicHeight
                    val isAd = view.id == R.id.adLayout

                    // Position 0 with hasPromo gives 0 to view.width. Ad rows use the side-margin
                    // dimension on both edges, and other rows use their own left and right
                    // padding.
                    val leftMargin = if (!isAd) {
                        if (position == 0 && hasPromo) {
                            0
                        } else {
                            view.paddingLeft
                        }
                    } else {
                        parent.resources.getDimensionPixelSize(R.dimen.app_margin_sides)
                    }
                    val rightMargin = if (isAd) {
                        view.width - parent.resources.getDimensionPixelSize(R.dimen.app_margin_sides)
                    } else if(position == 0 && hasPromo) {
                        view.width
                    } else {
                        view.width - view.paddingRight
                    }


                    drawable.setBounds(leftMargin, top, rightMargin, bottom)
                    drawable.draw(c)
                }
            }
        }
    }
}
