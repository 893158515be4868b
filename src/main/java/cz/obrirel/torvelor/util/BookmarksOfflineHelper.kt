/*
 * Hands each kept document to the offline manager for a fresh download and tags it with the
 * signed-in user's id. Only then does it clear the reload flag and let the bookmark screen open.
 * Call it with the list that BookmarksHelper returns.
 */
package cz.obrirel.torvelor.util

import android.content.Context

import cz.obrirel.cns.model.Document
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.torvelor.request.TorvelorDocumentDetailRequest

/**
 * Stores the kept bookmarks again as offline bookmarks of the signed-in user (article and media
 * downloaded anew), then marks the reload as done and opens the bookmark screen again.
 */
class BookmarksOfflineHelper(context: Context) {

    private val context = context.applicationContext

    fun storeBookmarks(documents: List<Document>) {
        val offlineManager = OfflineManager.getInstance(context)
        // This is null when no one is signed in, and the downloads are then requested with a null
        // user.
        val userId = CnsPrefs.getInstance(context).getSznUser()?.getUserId()?.toString()
        documents.forEach { document ->
            offlineManager.downloadDocument(
                DocumentDetail(document),
                true,
                TorvelorDocumentDetailRequest(context, document.uid.toString()),
                userId
            )
        }
        // The flag is cleared only after the loop has handed every document to the offline
        // manager, so an exception partway through leaves it set.
        CnsPrefs.getInstance(context).put(RELOAD_REQUIRED_KEY, false)
        TorvelorMigrationUtil.isBookmarkActivityEnabled = true
    }

    companion object {
        /** The flag ArticlesDatabase sets when its kept documents need reloading. */
        const val RELOAD_REQUIRED_KEY = "articles_database_documents_reload_required"
    }
}
