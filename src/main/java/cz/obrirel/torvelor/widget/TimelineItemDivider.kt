/*
 * Draws a divider between RecyclerView rows. It reserves the divider's intrinsic height above
 * every item and paints the divider in onDraw, beneath the items, just below each row's decorated
 * bounds. Shimmer placeholders get no divider. The last row and the first row are skipped
 * depending on showLast and skipFirst. Ad rows follow their own branch.
 */
package cz.obrirel.torvelor.widget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.kexts.children
import cz.obrirel.torvelor.R
import kotlin.math.roundToInt

class TimelineItemDivider(
    val divider: Drawable?,
    val showLast: Boolean = false,
    val skipFirst: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Space is reserved at the top of each item. The divider painted under the previous row
     * therefore lands in that gap rather than overlapping content.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        divider?.let { drawable ->
            outRect.set(0, drawable.intrinsicHeight, 0, 0)
        } ?: run {
            outRect.set(0,0,0,0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        divider?.let { drawable ->
            c.save()
            parent.children.forEach { view ->
                val isShimmer = view.id == R.id.root_shimmer_holder
                val isAd = view.id == R.id.adLayout
                val position = parent.layoutManager?.getPosition(view)

                // If the layout manager is missing, both sides are null and compare equal, so
                // every row counts as last and nothing is drawn.
                val isLast = if(!isShimmer && !showLast) {
                    position == (parent.layoutManager?.itemCount?.minus(1))
                } else false

                if(!isShimmer && !isLast) {
                    val rect = Rect()
                    parent.getDecoratedBoundsWithMargins(view, rect)

                    // The bottom of the decorated bounds plus the row's translationY makes the
                    // divider move with animated rows. For example, a bottom of 200 with
                    // translationY 10.4 gives top 210.
                    val top = rect.bottom + view.translationY.roundToInt()
                    val bottom = top + drawable.intrinsicHeight

                    val edgeMargin = parent.resources.getDimensionPixelSize(R.dimen.app_margin_sides)
                    var leftMargin = edgeMargin
                    var rightMargin: Int

                    if(isAd) {
                        rightMargin = view.width - edgeMargin
                    } else {
                        // skipFirst is only checked for non-ad rows, so an ad at position 0 still
                        // gets a divider.
                        if(position == 0 && skipFirst) return@forEach // No divider under the first item
                        // Both expressions reduce to the edge margin on each side. For example,
                        // width 400, margin 16 and paddingRight 8 give 392 − 8 = 384, which equals
                        // 400 − 16.
                        leftMargin = (edgeMargin - view.paddingLeft) + view.paddingLeft
                        rightMargin = view.width - view.paddingRight
                        rightMargin -= (edgeMargin - view.paddingRight)
                    }

                    // The shared drawable keeps the alpha of the last row drawn; for example, a
                    // view alpha of 0.5 gives 127.
                    drawable.alpha = (view.alpha * 255f).toInt()
                    drawable.setBounds(
                        leftMargin + view.translationX.toInt(),
                        top,
                        rightMargin + view.translationX.toInt(),
                        bottom
                    )
                    drawable.draw(c)
                }
            }
            c.restore()
        }
    }
}
