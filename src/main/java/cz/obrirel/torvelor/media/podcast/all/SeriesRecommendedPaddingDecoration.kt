/*
 * Gives every item of the recommended pager the same left and right offset, app_margin_sides in
 * pixels, read once when the decoration is created. A 16 px margin puts 32 px between neighbouring
 * pages and leaves top and bottom at zero.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.torvelor.R

/**
 * Spacing of the recommended episodes pager: every page keeps the side margin on both sides.
 */
class SeriesRecommendedPaddingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val sideMargin = context.resources.getDimensionPixelSize(R.dimen.app_margin_sides)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = sideMargin
        outRect.right = sideMargin
    }
}
