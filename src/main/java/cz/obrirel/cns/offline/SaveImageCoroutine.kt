/*
 * Saves one size variant of a media image for a document. It links the document to the media in
 * the database, writes the bitmap to a file and records the file path in MediaMap. Any exception
 * triggers cleanup of the stored entry and folder.
 */
package cz.obrirel.cns.offline

import android.graphics.Bitmap
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.db.ArticlesDatabase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Save a bitmap [bitmap] for a [media] with size [sizeInfo] for a document [docUid]
 */
internal suspend fun saveImage(offlineManager: OfflineManager, media: Media, sizeInfo: String, forceOverwrite: Boolean,
                               docUid: String, bitmap: Bitmap) {
    val db = ArticlesDatabase.getInstance(offlineManager.context)
    val imageFile = File(offlineManager.getMediaFile(media, sizeInfo), "image")
    try {
        val dao = db.documentMediaDao()
        val mediaUid = MediaMap.getIdWithTrim(media.uid.toString(), sizeInfo)

        // An existing file is kept unless overwrite is forced, and then only the document-media
        // link is written.
        if (imageFile.exists() && !forceOverwrite) {
            dao.upsert(docUid, mediaUid)
        } else {
            dao.upsertJoinWithMedia(docUid, mediaUid, imageFile.absolutePath, media.mediaType.type, sizeInfo)

            // JPEG at quality 80; use closes the stream even if compress throws.
            FileOutputStream(imageFile).use { fos -> bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos) }

            MediaMap.put(media.uid.toString(), imageFile.absolutePath, sizeInfo)
        }

    } catch (e: Exception) {
        e.printStackTrace()
        try {
            // Cleanup removes the MediaMap entry by uid alone, then deletes the whole folder
            // holding the image.
            MediaMap.remove(media.uid.toString())
            imageFile.parent?.let { offlineManager.deleteSafe(File(it)) }
        } catch (cleanupException: IOException) {
            cleanupException.printStackTrace()
        }
    }
}
