/*
 * Draws a divider drawable along the bottom edge of each visible RecyclerView child. The
 * constructor loads the theme's listDivider drawable. getItemOffsets reserves that drawable's
 * intrinsic height below every item, and onDraw paints the drawable into that strip, inset on both
 * sides by sidePadding. When drawable is null, no space is reserved and nothing is drawn.
 */
package cz.obrirel.torvelor.media.podcast.history

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class HistoryDividerDecoration(context: Context, orientation: Int) : RecyclerView.ItemDecoration() {

    private val mBounds = Rect()
    var drawable: Drawable? = null
    var sidePadding = 0
    private var mOrientation: Int = 0

    init {
        // Index 0 of the typed array matches the single entry in ATTRS (listDivider); the array is
        // recycled once the drawable is read.
        val a = context.obtainStyledAttributes(ATTRS)
        drawable = a.getDrawable(0)
        a.recycle()
        setOrientation(orientation)
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        // The clip set below is undone by restore, so it does not affect later drawing on the same
        // canvas.
        c.save()
        val left: Int
        val right: Int

        // With clipToPadding, dividers stay inside the padded area, e.g. width 1080, paddings 16
        // and sidePadding 24 give left 40 and right 1040.
        if (parent.clipToPadding) {
            left = parent.paddingLeft + sidePadding
            right = parent.width - parent.paddingRight - sidePadding
            c.clipRect(left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom)
        } else {
            left = sidePadding
            right = parent.width - sidePadding
        }

        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // Adding translationY keeps the divider attached to an item while it is animated.
            val boundsBottom = mBounds.bottom + Math.round(child.translationY)
            // The divider sits flush with the item's decorated bottom, e.g. bottom 300 and height
            // 2 span 298 to 300, which is the strip reserved by getItemOffsets.
            val top = boundsBottom - drawable!!.intrinsicHeight
            drawable!!.setBounds(left, top, right, boundsBottom)
            drawable!!.draw(c)
        }
        c.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (drawable == null) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, drawable!!.intrinsicHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || drawable == null) {
            return
        }
        drawVertical(c, parent)
    }

    fun setOrientation(orientation: Int) {
        // Only 0 or 1 is accepted; any other value throws IllegalArgumentException.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL")
        }
        mOrientation = orientation
    }

    companion object {

        const val HORIZONTAL = 0
        const val VERTICAL = 1
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
        private const val TAG = "DividerItem"
    }
}
