/*
 * Loads a document by id from the local articles database and, when it exists, refreshes the
 * activity's bookmark state for it.
 */
package app.torvelor.callbacks

import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.torvelor.view.activity.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DocumentBookmarkLoader(private val activity: DetailActivity, private val documentId: String) {
    suspend fun run() {
        val documentDbInstance = ArticlesDatabase.getInstance(activity)
        val dao = documentDbInstance.documentDao()
        val document = dao.getDocument(documentId)
        // An unknown id leaves the bookmark state untouched.
        if (document != null) {
            // The bookmark lookup runs on the main thread, so BookmarkStateCoroutine writes the
            // activity's state there.
            withContext(Dispatchers.Main) {
                BookmarkStateCoroutine(activity, documentDbInstance, document).run()
            }
        }
    }
}
