package cz.obrirel.cns.offline

import cz.obrirel.cns.offline.db.ArticlesDatabase
import kotlinx.coroutines.withContext

/**
 * Update opened status of the documents opened by the given [userId].
 * If the article is not bookmarked for the user, delete it.
 */
internal suspend fun updateOpenedStatus(ofm: OfflineManager, userId: String) {
    val db = ArticlesDatabase.getInstance(ofm.context)
    val bookmarkDao = db.userBookmarkDao()
    val openedDao = db.userOpenedDao()
    // Bookmarked documents stay stored and are only marked as not opened; any other document the
    // user opened is deleted with its media in the manager's context.
    db.userOpenedDao().all().forEach { userOpened ->
        if (userOpened.uId != userId) return@forEach
        val docUid = userOpened.docUid
        if (bookmarkDao.isBookmarked(docUid, userId))
            openedDao.updateOpened(docUid, userId, false)
        else
            withContext(ofm.coroutineContext) { ofm.deleteDocumentWithMedia(docUid, null) }
    }
}
