/*
 * Shows a given timeline, or starts a fetch for the requested page when none exists.
 */
package viewmodel.jobs

import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler

fun TimelineFetchTask(timeline: ITimeline?, viewModel: TimelineViewmodel, handler: IErrorHandler, page: Int, forceRefresh: Boolean) {
    // A present timeline goes out as a one-item list and no fetch starts, so forceRefresh is
    // ignored.
    if (timeline != null) {
        viewModel.onResult(listOf(timeline))
    } else {
        viewModel.fetch(handler, page, forceRefresh)
    }
}
