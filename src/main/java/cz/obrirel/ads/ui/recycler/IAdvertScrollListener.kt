/*
 * Lets an advert component receive visibility events and pass each one on to its nested listeners,
 * forming a tree. A root listener registers its container view with an
 * AdvertVisibilityScrollListener on attach and unregisters it on detach. Linked children receive
 * events only through their parent.
 */
package cz.obrirel.ads.ui.recycler

import android.view.View

interface IAdvertScrollListener : IAdvertAttachableListener {
    val advertNestedScrollListeners: MutableList<IAdvertScrollListener>
    var advertVisibilityScrollListener: AdvertVisibilityScrollListener?
    var advertContainerView: View?

    fun onAdvertCompletelyVisible() {
        advertNestedScrollListeners.forEach { it.onAdvertCompletelyVisible() }
    }

    fun onAdvertPartiallyVisible() {
        advertNestedScrollListeners.forEach { it.onAdvertPartiallyVisible() }
    }

    override fun onAdvertViewAttachedToWindow() {
        advertVisibilityScrollListener?.registerCB(this)
        advertNestedScrollListeners.forEach { it.onAdvertViewAttachedToWindow() }
    }

    override fun onAdvertViewDetachedFromWindow() {
        advertVisibilityScrollListener?.unregisterCB(this)
        advertNestedScrollListeners.forEach { it.onAdvertViewDetachedFromWindow() }
    }

    fun linkParentAdvertScrollListener(parentAdvertScrollListener: IAdvertScrollListener) {
        // The check keeps a child that is linked twice from getting every event twice.
        if (!parentAdvertScrollListener.advertNestedScrollListeners.contains(this)) {
            parentAdvertScrollListener.advertNestedScrollListeners.add(this)
        }
        // With these cleared, the child's own attach and detach calls skip registration, so only
        // the parent's container view is tracked.
        advertVisibilityScrollListener = null
        advertContainerView = null
    }
}
