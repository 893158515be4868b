/*
 * Tracks advert container views registered by IAdvertScrollListener instances. On each scroll of a
 * RecyclerView with a LinearLayoutManager, it tells at most one of them about its visibility.
 * Fully visible positions are searched first. Only if none holds a registered view are the partly
 * visible positions below, and then above, the fully visible block searched. Registration comes
 * from the listeners' attach and detach callbacks, and the map is keyed by the container view.
 */
package cz.obrirel.ads.ui.recycler

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class AdvertVisibilityScrollListener : RecyclerView.OnScrollListener() {
    private val listenersByView = HashMap<View?, IAdvertScrollListener>()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Other layout managers are ignored because the position queries below exist only on
        // LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        if (dispatchToListenerInRange(
                layoutManager,
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition(),
                IAdvertScrollListener::onAdvertCompletelyVisible
            )
        ) return

        // Starts one past the last fully visible item; with no fully visible item that is -1 + 1 =
        // 0, so the range covers the top of the list.
        if (dispatchToListenerInRange(
                layoutManager,
                layoutManager.findLastCompletelyVisibleItemPosition() + 1,
                layoutManager.findLastVisibleItemPosition(),
                IAdvertScrollListener::onAdvertPartiallyVisible
            )
        ) return

        // With no fully visible item the end is -1 - 1 = -2, an empty range, so nothing is
        // dispatched here.
        dispatchToListenerInRange(
            layoutManager,
            layoutManager.findFirstVisibleItemPosition(),
            layoutManager.findFirstCompletelyVisibleItemPosition() - 1,
            IAdvertScrollListener::onAdvertPartiallyVisible
        )
    }

    // Invokes the event on the first registered listener whose view lies in the given position range
    private fun dispatchToListenerInRange(
        layoutManager: LinearLayoutManager,
        firstPosition: Int,
        lastPosition: Int,
        scrollEvent: (IAdvertScrollListener) -> Unit,
    ): Boolean {
        (firstPosition..lastPosition)
            .firstOrNull { listenersByView.containsKey(layoutManager.findViewByPosition(it)) }
            ?.let { listenersByView[layoutManager.findViewByPosition(it)]?.let { cb -> scrollEvent.invoke(cb) } }
            ?.let { return true }

        // Reached when the range is empty (last below first) or no position in it holds a
        // registered view.
        return false
    }

    fun registerCB(cb: IAdvertScrollListener) {
        // A second listener with the same container view replaces the first in the map.
        val advertContainerView = cb.advertContainerView ?: throw Exception("Advert container view is null")
        listenersByView[advertContainerView] = cb
    }

    fun unregisterCB(cb: IAdvertScrollListener) {
        listenersByView.remove(cb.advertContainerView)
    }
}
