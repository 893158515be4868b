/*
 * Deletes each document bookmarked by userId, with media no other document uses, one after
 * another, each run in the manager's coroutine context without a listener.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.withContext

internal class BookmarkCacheClearer(private val manager: OfflineManager, private val userId: String) {
    suspend fun run() {
        val bookmarks = ArticlesDatabase.getInstance(manager.context).userBookmarkDao().getBookmarksForUser(userId)
        val uids = bookmarks.map { it.uid }
        uids.forEach { uid ->
            withContext(manager.coroutineContext) {
                DeleteDocumentWithMediaCoroutine(manager, uid, null).run()
            }
        }
    }
}
