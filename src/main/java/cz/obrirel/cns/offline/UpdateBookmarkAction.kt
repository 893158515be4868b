/*
 * Writes one user's bookmark state and share time for a document to the local database, then tells
 * the optional listener on the main dispatcher that the transaction finished.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateBookmarkAction(
    private val offlineManager: OfflineManager,
    private val documentId: String,
    private val userIdToUpdate: String,
    private val setBookmarked: Boolean,
    private val sharedAt: Long,
    private val listener: OfflineManager.TransactionStatusListener?
) {

    suspend fun update() {
        val database = ArticlesDatabase.getInstance(offlineManager.context)

        database.userBookmarkDao()
            .updateBookmark(
                documentId,
                userIdToUpdate,
                setBookmarked,
                sharedAt
            )

        // Reached only after updateBookmark returns, so an exception from the update propagates
        // and the listener is never notified.
        withContext(Dispatchers.Main) {
            TransactionFinishedNotifier(listener).notifyFinished()
        }
    }
}
