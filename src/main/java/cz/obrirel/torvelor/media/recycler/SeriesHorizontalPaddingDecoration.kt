/*
 * Spaces a horizontal row of series: a full side margin outside the first and the last item and a
 * quarter margin on each side between them. With a 16 px margin, the first item gets 16 left and 4
 * right, the inner items 4 and 4, so neighbours sit 8 apart; a single item gets 16 on both sides.
 */
package cz.obrirel.torvelor.media.recycler

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.torvelor.R

/**
 * Spacing of a horizontal row of podcast series: the side margin before the first and after the
 * last item, half of it between neighbours.
 */
class SeriesHorizontalPaddingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val sideMargin = context.resources.getDimensionPixelSize(R.dimen.app_margin_sides)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item without an adapter position, such as one being removed, keeps zero offsets.
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.left = if (position == 0) sideMargin else sideMargin / 4
        outRect.right = if (position == last) sideMargin else sideMargin / 4
    }
}
