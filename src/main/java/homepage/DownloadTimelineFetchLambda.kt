/*
 * Builds the offline download timeline from the current user's stored bookmarks. It sorts them
 * with DownloadTimelineSortComparator, turns each stored JSON into a detail flagged fromCache, and
 * gathers them in one TimelineOfflineDocuments handed to the viewmodel's onResult.
 */
package homepage

import android.app.Application
import cz.obrirel.cns.model.TimelineOfflineDocuments
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.viewmodel.TorvelorDownloadTimelineViewmodel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

class DownloadTimelineFetchLambda(
    private val viewmodel: TorvelorDownloadTimelineViewmodel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val context = viewmodel.getApplication<Application>()
        val bookmarkDao = ArticlesDatabase.getInstance(context).userBookmarkDao()
        val dto = TimelineOfflineDocuments()
        val bookmarks = bookmarkDao.getBookmarksForCurrentUser(context)
        val sorted = bookmarks.toMutableList().sortedWith(
            DownloadTimelineSortComparator()
        )
        dto.documents.addAll(sorted.map { TorvelorDocumentDetail(it.json?.let { json -> JSONObject(json) }).apply { fromCache = true } })
        // The explicit Job becomes the parent of this coroutine instead of the scope's job, so
        // cancelling the scope does not cancel delivery; invoke returns without waiting for it.
        scope.launch(Dispatchers.Main + Job()) {
            viewmodel.onResult(listOf(dto))
        }
    }
}
