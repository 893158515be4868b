/*
 * Base for holders that follow an online stream: bind stores the item and view model, and when a
 * view model is given it routes its fetching-progress, live-status, timeline, pending-count and
 * error updates to the five abstract callbacks that subclasses implement.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.model.IOnlineController
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.recycler.holder.BaseViewHolder

/*
Base Holder for Holders that support Onlines.
* */

abstract class OnlineViewHolder<T : IOnlineController>(itemView: View) : BaseViewHolder<T>(itemView) {

    var vm: OnlineContentViewModel? = null
    var item: T? = null

    /**
     * The one-argument bind passes a null view model, which clears vm and registers no callbacks.
     */
    override fun bind(item: T) {
        bind(item, null)
    }

    open fun bind(item: T, vm: OnlineContentViewModel?) {
        this.vm = vm
        this.item = item
        if (vm != null) {
            this.vm = vm
            vm.observeFetchingProgress { onFetchingProgressChanged(it) }
            vm.observeLiveStatus { onLiveStatusChanged(it) }
            vm.observeTimelineLoaded { onTimelineLoaded(it) }
            vm.observePendingCount { onPendingCountChanged(it) }
            vm.observeForError { onError(it) }
        }
    }

    abstract fun onLiveStatusChanged(isLive: Boolean)

    abstract fun onPendingCountChanged(pendingCount: Int)

    abstract fun onTimelineLoaded(timelineItems: OnlineTimeline)

    abstract fun onFetchingProgressChanged(newState: OnlineContentViewModel.OnlinePagingDirection)

    abstract fun onError(errorModel: ErrorModel)
}
