package cz.obrirel.cns.offline

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.offline.db.ArticlesDatabase
import cz.obrirel.cns.request.ImageDownloadRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody

internal class MediaImageDownloader(
    private val offlineManager: OfflineManager,
    private val media: Media,
    private val mediaKey: String,
    private val forceRedownload: Boolean,
    private val documentId: String,
    private val imageUrl: String,
) {

    suspend fun download() {
        val database = ArticlesDatabase.getInstance(offlineManager.context)
        val file = File(offlineManager.getMediaFile(media, mediaKey), "image")

        try {
            // Image is already stored: only link the media to the document
            if (file.exists() && !forceRedownload) {
                database.documentMediaDao()
                    .upsert(documentId, MediaMap.getIdWithTrim(media.uid.toString(), mediaKey))
                return
            }

            // The join row and media path are written before the download, so a failed download
            // leaves them pointing at a missing file until the catch below removes the map entry,
            // the media row (its join rows go with it) and the folder.
            database.documentMediaDao()
                .upsertJoinWithMedia(
                    documentId,
                    MediaMap.getIdWithTrim(media.uid.toString(), mediaKey),
                    file.absolutePath,
                    media.mediaType.type,
                    mediaKey
                )

            // A null body is treated as a failed download and handled by the catch below.
            val body: ResponseBody = ImageDownloadRequest(imageUrl).call()
                ?: throw IOException("Image response has no body")

            body.byteStream().use { input ->
                FileOutputStream(file).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var len: Int
                    // read returns -1 only at end of stream; 0 is written as an empty chunk and
                    // the loop continues.
                    while (input.read(buffer).also { len = it } >= 0) {
                        output.write(buffer, 0, len)
                    }
                }
            }

            MediaMap.put(media.uid.toString(), file.absolutePath, mediaKey)
        } catch (ex: Exception) {
            ex.printStackTrace()

            // Cleanup errors are caught separately so they never escape download.
            try {
                MediaMap.remove(media.uid.toString())
                database.mediaDao().delete(MediaMap.getIdWithTrim(media.uid.toString(), mediaKey))

                // Deletes the whole media folder, not just the image file, so partial downloads do
                // not survive.
                file.parent?.let {
                    offlineManager.deleteSafe(File(it))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
