package app.torvelor.detail

import android.content.Context
import cz.obrirel.cns.offline.MediaMap
import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.util.CnsPrefs
import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.util.TorvelorMigrationUtil
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Reloads the bookmarked cached documents, removes the remaining cached documents
 * and cleans up media that no longer belong to any document.
 */
class OfflineCleanupTask(private val context: Context) {

    /**
     * Declared on CoroutineScope so the loads run as children of the caller's scope and are
     * cancelled with it.
     */
    suspend fun CoroutineScope.execute() {
        val documentsDatabase = ArticlesDatabase.getInstance(context)
        val jobs = mutableListOf<Deferred<List<TorvelorDocumentDetail>>>()
        // Kept mutable on purpose: every reloaded document is removed from it, and whatever is
        // left is deleted below.
        val documentsIds = documentsDatabase.documentDao().getAllDocuments().map { it.uid }.toMutableList()
        val bookmarksIds = documentsDatabase.userBookmarkDao().all().map { it.docUid }.toSet()
        // Only bookmarked documents are reloaded, 100 ids per async load, so 250 bookmarks give
        // three jobs of 100, 100 and 50.
        documentsIds.filter { bookmarksIds.contains(it) }.chunked(100).forEach { docIds ->
            //create async job
            val job: Deferred<List<TorvelorDocumentDetail>> = async {
                TorvelorDetailBulkLoader(docIds)
            }
            jobs += job
        }

        //stop execution for now until all jobs are finished
        jobs.any { it.isCancelled }
        // If any load fails, awaitAll throws and nothing below runs, so the reload flag stays set.
        val details = jobs.awaitAll().flatten()

        //release the global migration state
        TorvelorMigrationUtil.migrationJob = null
        TorvelorMigrationUtil.connectivityManager?.unregisterCallback()
        TorvelorMigrationUtil.connectivityManager = null
        TorvelorMigrationUtil.contextRef = WeakReference(null)

        details.forEach {
            val jsonString = it.json
            // A detail without json is not stored and its id stays in documentsIds, so that
            // document is deleted below.
            if (jsonString != null) {
                val uid = it.uid.toString()
                documentsDatabase.documentDao().upsert(uid, jsonString)
                TorvelorMigrationUtil.logTag + it.uid.toString()
                documentsIds.remove(it.uid.toString())
                it.mediasForCache.forEach { media ->
                    OfflineManager.getInstance(context).downloadImages(uid, media)
                }
            }
        }

        //removing remaining IDs: cached articles that are not bookmarked or for which we
        // failed to obtain detail, so we want to invalidate and cleanup them.
        documentsIds.forEach {
            documentsDatabase.documentDao().delete(it)
            TorvelorMigrationUtil.logTag
        }

        // Queried after the deletes so media of the documents just removed are included.
        val mediaToRemove = documentsDatabase.documentMediaDao().getMediaWithoutDocument()
        mediaToRemove.forEach {
            TorvelorMigrationUtil.logTag + it.toString()
            try {
                // media without a path is skipped entirely
                val path = it.path ?: return@forEach
                val mediaDir = File(path).parent
                if (mediaDir != null) {
                    val mediaDirFile = File(mediaDir)
                    if (mediaDirFile.exists()) {
                        mediaDirFile.deleteRecursively()
                    } else {
                        File(path).delete()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Reached even when deleting the files threw IOException.
            MediaMap.removeWithTrim(CnsUtil.getMediaIdWithTrim(it.uid, it.trim))
            documentsDatabase.mediaDao().delete(it)
        }
        // Cleared only once every step above has completed.
        CnsPrefs.getInstance(context).set("articles_database_documents_reload_required", false)
        TorvelorMigrationUtil.bookmarkActivityEnabled = true
    }

}
