/*
 * Removes one document from the articles database together with the media that only it links to.
 * Each such media entry is dropped from MediaMap and the media table, and its file's whole parent
 * folder is deleted, so a path like /cache/m1/img.jpg removes /cache/m1. The document row is
 * deleted after all media, and the listener is told only on success.
 */
package cz.obrirel.cns.offline

import android.database.SQLException
import cz.obrirel.cns.offline.db.ArticlesDatabase
import java.io.File

internal class DeleteDocumentWithMediaCoroutine(private val offlineManager: OfflineManager, private val docUid: String, private val deleteListener: DocumentDownloader.IDocDeleteListener?) {
    suspend fun run(){
        val db = ArticlesDatabase.getInstance(offlineManager.context)
        val relationDao = db.documentMediaDao()
        val media = relationDao.getMediaForDocument(docUid)
        try {
            media.forEach { med ->
                val relations = relationDao.getDocumentsForMedia(med.uid)
                // Only remove media that no other document refers to
                if (relations.size == 1 && relations[0].uid == docUid) {
                    MediaMap.remove(med.uid)
                    db.mediaDao().delete(med.uid)
                    med.path?.let { path ->
                        File(path).parent?.let { parent ->
                            offlineManager.deleteSafe(File(parent))
                        }
                    }
                }
            }
            db.documentDao().delete(docUid)
        } catch (e: SQLException) {
            e.printStackTrace()
            return
        }
        deleteListener?.onDocumentDeleted(docUid)
    }
}
