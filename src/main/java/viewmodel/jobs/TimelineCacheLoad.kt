/*
 * Reads a stored timeline, flags it as cached, then hands it to TimelineFetchTask on the main
 * dispatcher.
 */
package viewmodel.jobs

import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.common.error.IErrorHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TimelineCacheLoad(viewModel: TimelineViewmodel, handler: IErrorHandler, page: Int, forceRefresh: Boolean) {
    val timeline = viewModel.readTimelineFromDatabase()
    // A null result skips the flag and passes through, making TimelineFetchTask fetch.
    timeline?.fromCache = true

    withContext(Dispatchers.Main) { TimelineFetchTask(timeline, viewModel, handler, page, forceRefresh) }
}
