/*
 * Adapts the timeline adapter so that the caller chooses the shimmer layout resource, passing the
 * selection flags to the base class after the scroll listener.
 */
package cz.obrirel.torvelor.recycler.adapter

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.recycler.holder.IViewHolderFactory

class TorvelorTimelineAdapter(
    vm: TimelineViewmodel,
    viewHolderFactory: IViewHolderFactory,
    highlightSelectedPos: Boolean,
    markVisitedPos: Boolean,
    advertVisibilityScrollListener: AdvertVisibilityScrollListener,
    private val shimmerLayoutRes: Int
) : TimelineAdapter(
    vm,
    viewHolderFactory,
    advertVisibilityScrollListener,
    highlightSelectedPos,
    markVisitedPos
) {
    companion object {
        /**
         * Placeholder counts for the timeline and homepage lists.
         */
        const val TIMELINE_SHIMMER_COUNT = 4
        const val HOMEPAGE_SHIMMER_COUNT = 2
    }

    override fun shimmerLayout(): Int = shimmerLayoutRes
}
