package app.poll2

import androidx.lifecycle.Observer
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.recycler.holder.OnlineViewHolder
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.ErrorModel

// The observerType selects which holder callback receives the value:
//   0 = OnlinePagingDirection -> onFetchingProgressChanged
//   1 = Boolean -> onLiveStatusChanged
//   2 = OnlineTimeline -> onTimelineLoaded
//   3 = Integer -> onPendingCountChanged
//   otherwise = ErrorModel -> onError

class OnlineChangeObserver(
    private val holder: OnlineViewHolder<*>,
    private val observerType: Int
) : Observer<Any> {

    override fun onChanged(data: Any) {
        when (observerType) {
            // The value must have the type that matches observerType, or the cast throws
            // ClassCastException.
            0 -> holder.onFetchingProgressChanged(data as OnlineContentViewModel.OnlinePagingDirection)
            1 -> holder.onLiveStatusChanged(data as Boolean)
            2 -> holder.onTimelineLoaded(data as OnlineTimeline)
            // A null value reaching this point throws, because the cast to Int is non-null.
            3 -> holder.onPendingCountChanged(data as Int)
            else -> holder.onError(data as ErrorModel)
        }
    }
}
