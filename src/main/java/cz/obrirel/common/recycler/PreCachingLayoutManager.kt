/*
 * Extends LinearLayoutManager to record each laid-out child's width and height by adapter position
 * after every layout pass. It then uses those sizes to compute scroll offsets exactly, and falls
 * back to the default estimate whenever a needed size is missing. It can also ask for extra layout
 * space of twice the display height. Smooth scrolling goes through one fixed-speed scroller, which
 * every constructor creates before any scroll request.
 */
package cz.obrirel.common.recycler

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView LayoutManager that tries to determine the scrolling position.
 */
open class PreCachingLayoutManager : LinearLayoutManager {

    /**
     * Pixels of extra layout space; any value of zero or below makes getExtraLayoutSpace return
     * -1.
     */
    var extraLayoutSpace = -1
    /**
     * Keyed by adapter position and filled only in onLayoutCompleted; a later layout of that
     * position overwrites the entry.
     */
    private val childHeights = mutableMapOf<Int, Int>()
    private val childWidths = mutableMapOf<Int, Int>()
    private lateinit var smoothScroller : LinearSmoothScroller

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        return if (extraLayoutSpace > 0) extraLayoutSpace else -1
    }

    /**
     * With a null activity the Point stays 0 by 0, so extraLayoutSpace becomes 0 and is treated as
     * unset.
     */
    constructor(context: Context):this(context, null)

    /**
     * Does not call setExtraLayoutSpaceByDisplay, so extraLayoutSpace keeps its initial -1.
     */
    constructor(activity: Activity) : super(activity) {
        smoothScroller = createScroller(activity)
        isItemPrefetchEnabled = true
    }

    constructor(context: Context, activity: Activity?): super(context) {
        smoothScroller = createScroller(context)
        isItemPrefetchEnabled = true
        setExtraLayoutSpaceByDisplay(activity)
    }

    constructor(context: Context, orientation: Int, reverseLayout: Boolean, activity: Activity?): super(context, orientation, reverseLayout) {
        smoothScroller = createScroller(context)
        isItemPrefetchEnabled = true
        setExtraLayoutSpaceByDisplay(activity)
    }

    /**
     * Used for full smooth scroll on the RecyclerView
     */
    private fun createScroller(context: Context) = object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel: at 480 dpi this is about 0.021 ms, so 1000 px take roughly
            // 21 ms.
            return 10f / displayMetrics.densityDpi
        }
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0

        val firstItem = findFirstVisibleItemPosition()

        val firstView = findViewByPosition(firstItem) ?: return super.computeHorizontalScrollOffset(state)

        // The first view's left edge is zero or negative once it is partly scrolled off, so its
        // hidden part is added. With first item 3 at x = -40 and widths of 100, the result is 40 +
        // 300 = 340.
        var pastItemsSize = -firstView.x.toInt()
        for (i in 0 until firstItem) {
            // If any earlier position was never measured, the whole sum falls back to the default
            // estimate.
            pastItemsSize += childWidths[i] ?: return super.computeHorizontalScrollOffset(state)
        }

        return pastItemsSize
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0

        val firstItem = findFirstVisibleItemPosition()

        val firstView = findViewByPosition(firstItem) ?: return super.computeVerticalScrollOffset(state)

        // Same as the horizontal case, using top edges and recorded heights.
        var pastItemsSize = -firstView.y.toInt()
        for (i in 0 until firstItem) {
            pastItemsSize += childHeights[i] ?: return super.computeVerticalScrollOffset(state)
        }

        return pastItemsSize
    }

    /**
     * Returns null for a position that has never been laid out.
     */
    fun getChildHeight(position: Int) = childHeights[position]

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val n = childCount
        for (i in 0 until n) {
            val child = getChildAt(i)
            if (child != null) {
                // Stored by adapter position rather than child index, so the offset loops can look
                // up items that are no longer attached.
                childHeights[getPosition(child)] = child.height
                childWidths[getPosition(child)] = child.width
            }
        }
    }

    fun setExtraLayoutSpaceByDisplay(activity: Activity?) {
        val size = Point()
        activity?.windowManager?.defaultDisplay?.getSize(size)
        // A display 1920 px tall gives 3840; a null activity leaves the size at 0, giving 0.
        extraLayoutSpace = size.y * 2
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // The same scroller instance is retargeted and restarted on every call.
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    companion object
}
