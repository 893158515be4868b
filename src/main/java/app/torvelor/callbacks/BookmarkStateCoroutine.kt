/*
 * Reads from the local bookmark table whether the current user has bookmarked the document, and
 * writes the result into the activity's bookmark state.
 */
package app.torvelor.callbacks

import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.offline.db.DocumentEntity
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.torvelor.view.activity.DetailActivity

class BookmarkStateCoroutine(private val activity: DetailActivity, private val documentDbInstance: ArticlesDatabase, private val document: DocumentEntity) {

    suspend fun run() {
        val isBookmarked = activity.isBookmarked
        val dao = documentDbInstance.userBookmarkDao()
        val documentId = document.uid
        val userId = SznUserProvider.getInstance(activity).getUserId()
        val value = dao.isBookmarked(documentId, userId)
        // DocumentBookmarkLoader calls run inside Dispatchers.Main, so this write happens on the
        // main thread.
        isBookmarked.value = value
    }
}
