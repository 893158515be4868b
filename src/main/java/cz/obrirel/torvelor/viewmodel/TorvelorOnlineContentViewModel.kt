/*
 * Loads pages of a story's online timeline for a detail screen and scrolls the list back to the
 * story header. createRequest builds the first request with no start document and no exclusions.
 * updateRequest then either reuses that request by changing its fields, or replaces it, so that
 * each page starts from the first or last post already loaded and skips every loaded post id.
 * scrollToBeginning looks for the header inside the adapter's data and drives the given layout
 * manager.
 */
package cz.obrirel.torvelor.viewmodel

import android.app.Application
import android.util.DisplayMetrics

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import cz.obrirel.cns.model.OnlineHeader
import cz.obrirel.cns.model.OnlineTimeline
import cz.obrirel.cns.recycler.adapter.DetailAdapter
import cz.obrirel.cns.viewmodel.OnlineContentViewModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.torvelor.request.TorvelorOnlineTimelineRequest

class TorvelorOnlineContentViewModel(app: Application,
                                    owner: LifecycleOwner,
                                    errorHandler: IErrorHandler?,
                                    adapter: DetailAdapter,
                                    bindPostsAsNested: Boolean,
                                    private val listLayoutManager: LinearLayoutManager?) :
        OnlineContentViewModel(app, owner, errorHandler, adapter, bindPostsAsNested) {

    /**
     * Time in milliseconds to scroll one inch. A lower value makes the smooth scroll faster.
     */
    private val millisecondsPerInch: Float = 5f

    override fun createRequest(direction: OnlinePagingDirection): BaseRequest<OnlineTimeline> {
        return TorvelorOnlineTimelineRequest(getApplication<Application>(),
                "story_${detail.uid}",
                null, direction, pagingLimit, null)
    }

    fun scrollToBeginning() {
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(getApplication<Application>()) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // Converts the per-inch time into milliseconds per pixel. At 420 dpi this gives 5
                // / 420 ≈ 0.012 ms per pixel.
                return millisecondsPerInch / displayMetrics.densityDpi
            }
        }

        // If the adapter or its data is null, this falls back to 0 and scrolls to the top. If the
        // data has no OnlineHeader, the result is -1 and the method returns without scrolling.
        val headerIndex = detailAdapter?.data?.indexOfFirst { it is OnlineHeader } ?: 0
        if (headerIndex < 0) return

        smoothScroller.targetPosition = headerIndex
        listLayoutManager?.startSmoothScroll(smoothScroller)
    }

    override fun updateRequest(direction: OnlinePagingDirection) {
        val startDocId: String?

        if (parts.isNotEmpty()) {
            // DOWN continues after the last loaded post and UP continues before the first one. Any
            // other direction returns without changing the request.
            startDocId = when (direction) {
                OnlinePagingDirection.DOWN -> posts.last().uid.toString()
                OnlinePagingDirection.UP -> posts.first().uid.toString()
                else -> return
            }
        } else {
            startDocId = null
        }

        val currentRequest = request

        // An existing request of this type is changed in place rather than rebuilt. Any other
        // request, including a null one, is replaced by a new one.
        if (currentRequest is TorvelorOnlineTimelineRequest) {
            currentRequest.continualUid = "story_${detail.uid}"
            currentRequest.startDocumentId = startDocId
            currentRequest.direction = direction
            currentRequest.limit = pagingLimit
            // Every post already loaded is excluded, so the server does not send duplicates across
            // pages.
            currentRequest.excludes = posts.map { it.uid.toString() }
        } else {
            request = TorvelorOnlineTimelineRequest(getApplication<Application>(),
                    "story_${detail.uid}",
                    startDocId, direction, pagingLimit, posts.map { it.uid.toString() })
        }
    }
}
