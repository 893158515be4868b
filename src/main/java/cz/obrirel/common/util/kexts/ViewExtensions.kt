/*
 * Kotlin extensions for views, each paired with a JvmName-renamed or static twin so Java callers
 * get names such as ViewExtensions.getActivityOf(view). The layout-parameter setters edit the
 * params and then assign them back to layoutParams, which makes the view request a new layout. A
 * view with no params, or with params that hold no margins, is left untouched, and the matching
 * getters read 0.
 */
@file:JvmName("ViewExtensions")

package cz.obrirel.common.util.kexts

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Walks the context chain of the view up to its hosting activity; null when there is none. */
fun View.getActivity(): Activity? {
    var ctx: Context? = context
    // Theme and other wrappers sit around the activity, so baseContext is unwrapped until an
    // Activity appears or a context that is not a ContextWrapper ends the chain.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

@JvmName("getActivityOf")
fun getActivity(view: View): Activity? = view.getActivity()

val View.activity: Activity?
    @JvmName("activityOf") get() = getActivity()

/** VISIBLE for true, GONE for false. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("visibleSet") set(value) = setVisible(value)

var View.lpheight: Int
    get() = layoutParams?.height ?: 0
    @JvmName("lpheightSet") set(value) = setLpheight(value)

fun View.setLpheight(height: Int) {
    val lp = layoutParams ?: return
    lp.height = height
    layoutParams = lp
}

fun View.setLpwidth(width: Int) {
    val lp = layoutParams ?: return
    lp.width = width
    layoutParams = lp
}

/** Height becomes 9/16 of the width (of the laid-out view, else of the layout params). */
fun View.make16to9() {
    // A laid-out width of 1920 gives a height of 1080; integer division rounds down, so 1000 gives
    // 562. MATCH_PARENT and WRAP_CONTENT are negative, so before layout they leave the height
    // alone.
    val w = if (width > 0) width else layoutParams?.width ?: 0
    if (w > 0) setLpheight(w * 9 / 16)
}

private inline fun View.updateMargins(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.block()
    layoutParams = lp
}

val View.topMargin: Int get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

val View.leftMargin: Int get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

fun View.setTopMargin(margin: Int) = updateMargins { topMargin = margin }

fun View.setBottomMargin(margin: Int) = updateMargins { bottomMargin = margin }

fun View.setLeftMargin(margin: Int) = updateMargins { leftMargin = margin }

fun View.setPaddingLeft(padding: Int) = setPadding(padding, paddingTop, paddingRight, paddingBottom)

fun View.setPaddingTop(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)

val ViewGroup.children: Sequence<View>
    get() = (0 until childCount).asSequence().map { getChildAt(it) }

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/** True while some part of the view is shown on the screen. */
fun View.isOnScreen(): Boolean {
    if (!isShown) return false
    // isShown requires the view and all its ancestors to be visible; getGlobalVisibleRect then
    // returns false when the view lies wholly outside the visible area.
    return getGlobalVisibleRect(Rect())
}

/** Ignores clicks for the given time, then takes them again. */
fun View.disableClickable(ms: Long) {
    isClickable = false
    // Each call posts its own re-enable, so calling again before the delay ends lets clicks back
    // in after the first delay.
    postDelayed({ isClickable = true }, ms)
}

fun View.fadeIn() {
    alpha = 0f
    visibility = View.VISIBLE
    // Clears any listener an earlier animation left on the view's shared animator.
    animate().alpha(1f).setListener(null)
}

fun View.fadeOut() {
    // Visibility becomes GONE only after the fade ends; alpha stays 0, which fadeIn resets.
    animate().alpha(0f).withEndAction { visibility = View.GONE }
}
