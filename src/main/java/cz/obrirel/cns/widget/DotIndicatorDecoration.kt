/*
 * Draws a row of page-indicator dots over a RecyclerView after its items are drawn. onDrawOver
 * first paints one inactive dot, with an optional ring, for each counted item, centred
 * horizontally and raised bottom px above the lower edge. It then paints one active dot at the
 * first visible position, slid toward the next dot as that item scrolls off. Sizes are pixels
 * scaled by density, one Paint is reused by switching its colour between the two passes, and the
 * Builder configures a single instance in place.
 */
package cz.obrirel.cns.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.util.CommonUtil
import kotlin.math.max

class DotIndicatorDecoration : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * System display metrics, not the host view's, set the dp scale, shared by every instance.
         */
        private val density = Resources.getSystem().displayMetrics.density
        private val interpolator = AccelerateDecelerateInterpolator()

        // Number of extra adapter items that get no dot when looping
        const val PAGING_OFFSET = 2
    }

    private val paint = Paint().apply { isAntiAlias = true }
    var activeColor = Color.parseColor("#CCFFFFFF")
    var inactiveColor = Color.parseColor("#4DFFFFFF")
    /** Colour of a ring (1 dp wide) drawn around each inactive dot; null draws none. */
    var inactiveBorderColor: Int? = null
    private val borderPaint = Paint().apply { isAntiAlias = true; style = Paint.Style.STROKE; strokeWidth = density }
    var radius = 4 * density
    var indicatorPadding = 4 * density
    /**
     * Computed on each read, e.g. radius 8 + 8 + padding 8 = 24 px at density 2. Later radius or
     * padding changes update it.
     */
    private val dotStride get() = radius * 2 + indicatorPadding
    var bottom = density * 16
    var looping = false
    var accessibility = false

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        parent.adapter?.let { adapter ->
            val itemCount =
                adapter.itemCount - with(CommonUtil) { accessibility.solve(0, looping.solve(PAGING_OFFSET, 0)) }
            val dotWidth = indicatorPadding * max(0, itemCount) + radius * 2 * itemCount
            // Worked: 3 dots, radius 8, padding 8, parent 400 px wide gives dotWidth 24 + 48 = 72
            // and firstDotX (400 - 72) / 2 + 8 = 172, so the centres fall at 172, 196 and 220.
            val firstDotX = (parent.width - dotWidth) / 2f + radius
            val y = parent.height - radius - bottom

            paint.color = inactiveColor
            repeat(itemCount) {
                val dotX = firstDotX + dotStride * it
                c.drawCircle(dotX, y, radius, paint)
                inactiveBorderColor?.let { border ->
                    borderPaint.color = border
                    c.drawCircle(dotX, y, radius, borderPaint)
                }
            }

            // With no layout manager, a non-linear one or no visible item, only the inactive dots
            // are drawn.
            val layoutManager = parent.layoutManager ?: return
            val pivotView = when (layoutManager) {
                is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition().takeIf { it != RecyclerView.NO_POSITION }
                else -> null
            } ?: return
            val itemView = layoutManager.findViewByPosition(pivotView)
            val offset = itemView?.let {
                val currentPosition = it.left
                // Fraction of the pivot item scrolled off to the left: left -100 on a 400 px item
                // gives 0.25, then eased so that 0 stays 0 and 1 stays 1.
                val ratio = -1f * currentPosition / it.width
                interpolator.getInterpolation(ratio)
            } ?: 0f

            paint.color = activeColor
            // The pivot is shifted by an amount CommonUtil.solve picks from looping and
            // accessibility, aligning adapter positions with dot indices.
            val activeDotX = firstDotX + dotStride * (pivotView - with(CommonUtil) { looping.solve(accessibility.solve(0, 1), 0) })
            // At rest the dot is drawn for any pivot up to itemCount; while scrolling, only below
            // itemCount, moved part of a stride; otherwise no active dot.
            when {
                offset == 0f && pivotView <= itemCount -> c.drawCircle(activeDotX, y, radius, paint)
                pivotView < itemCount -> c.drawCircle(activeDotX + dotStride * offset, y, radius, paint)
            }
        }
    }

    class Builder {
        /**
         * build returns this same object, so later builder calls still change the returned
         * decoration.
         */
        val indicator = DotIndicatorDecoration()
        /**
         * The string is parsed as a hex colour through Color.parseColor, with or without a leading
         * '#', and invalid text throws IllegalArgumentException.
         */
        fun activeColor(color: String) = apply { indicator.activeColor = parseHexColor(color) }
        fun activeColor(color: Int) = apply { indicator.activeColor = color }
        fun inactiveColor(color: String) = apply { indicator.inactiveColor = parseHexColor(color) }
        fun inactiveColor(color: Int) = apply { indicator.inactiveColor = color }
        fun inactiveBorderColor(color: Int) = apply { indicator.inactiveBorderColor = color }
        fun looping(enable: Boolean) = apply { indicator.looping = enable }
        fun accessibility(enable: Boolean) = apply { indicator.accessibility = enable }
        fun radius(radius: Float) = apply { indicator.radius = radius }
        fun bottom(bottom: Float) = apply { indicator.bottom = bottom }
        fun indicatorPadding(padding: Float) = apply { indicator.indicatorPadding = padding }
        fun build() = indicator

        private fun parseHexColor(color: String) = Color.parseColor(if (color.startsWith("#")) color else "#$color")
    }
}
