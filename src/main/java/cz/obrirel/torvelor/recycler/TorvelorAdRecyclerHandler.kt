/*
 * Scroll listener that, on each scroll, walks the laid-out children and counts an ad impression
 * the first time an ad holder's view is on screen.
 */
package cz.obrirel.torvelor.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.widget.AdHelper
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.stat.CnsStatUtilImpl

class TorvelorAdRecyclerHandler : RecyclerView.OnScrollListener() {

    protected var childCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        recyclerView.layoutManager?.let { layoutManager ->

            childCount = layoutManager.childCount
            val itemCount = layoutManager.itemCount

            // Only LinearLayoutManager reports a first visible position; other layout managers
            // fall back to 0, so the scan starts at the adapter's first item.
            val firstVisibleItem = if (layoutManager is LinearLayoutManager) {
                layoutManager.findFirstVisibleItemPosition()
            } else {
                0
            }

            // Assumes attached children are contiguous from the first visible position; for
            // example, first visible 5 with 4 children checks positions 5 to 8.
            for (currentChild in firstVisibleItem until firstVisibleItem + childCount) {
                layoutManager.findViewByPosition(currentChild)?.let { view ->

                    val holder = recyclerView.getChildViewHolder(view)
                    if (view != null && holder != null && holder is AdViewHolder) {

                        val item = holder.model
                        item?.let { item ->
                            val ad = item.ad
                            ad?.let { ad ->
                                if (!ad.isAlreadyTrackVisible) {
                                    if (AdHelper.isVisibleonScreen(view, recyclerView.context)) {
                                        CnsStatUtilImpl.hitShowAd()
                                        ad.trackVisible(null)
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
