/*
 * Prunes cache entries older than maxAge: old sections and timeline rows first, then old documents
 * left after the bookmark and opened filters. Each document is deleted through the manager with a
 * reporter that shares one counter and the total. With nothing to delete, the listener still gets
 * one zero-of-zero report on the main thread.
 */
package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.offline.db.SectionsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class DeleteOlderCacheCoroutine(private val manager: OfflineManager,
                                        private val maxAge: Long, private val includeBookmarked: Boolean,
                                         private val progressListener: OfflineManager.DeleteProgressListener?,
                                         private val excludedUserId: String?) {

    suspend fun run() {
        val sectionsDb = SectionsDatabase.getInstance(manager.context)
        sectionsDb.sectionDao().deleteOlderThanRelative(maxAge)
        sectionsDb.timelineDao().deleteOlderThanRelative(maxAge)

        val db = ArticlesDatabase.getInstance(manager.context)
        val docUids = db.documentDao().getOlderThanRelativeWith(maxAge)
        val bookmarkUids = db.userBookmarkDao().all().map { it.docUid }
        val openedUids = db.userOpenedDao().all().map { it.docUid }

        // Bookmarked documents are always kept; opened ones are kept unless the flag is set
        val filteredDocuments = docUids.filter { it !in bookmarkUids }
            .run {
                // Example: old A, B, C with A bookmarked and B opened leave only C when
                // includeBookmarked is false, and B and C when it is true.
                if (!includeBookmarked) filter { it !in openedUids }
                else this
            }

        val total = filteredDocuments.size
        val count = Ref.IntRef()

        if(total == 0) {
            withContext(Dispatchers.Main) {
                NotifyDeleteProgressCoroutine(progressListener).run()
            }
        }

        filteredDocuments.forEach { docUid ->
            if (includeBookmarked && excludedUserId != null) {
                // Clears the opened mark for excludedUserId before the document is deleted.
                db.userOpenedDao().updateOpened(docUid, excludedUserId, false)
            }
            manager.deleteDocumentWithMedia(
                docUid,
                DeleteProgressReporter(progressListener, count, total)
            )
        }
    }
}
