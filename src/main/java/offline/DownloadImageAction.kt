/*
 * Suspending extension on TorvelorOfflineManager that stores one carousel image for offline use.
 * It first records the join between the carousel and the media, trimmed by trimId, in the
 * database. It then requests the image and streams the bytes into a file named image in the
 * media's directory.
 */
package offline

import cz.obrirel.cns.model.Media
import cz.obrirel.cns.request.ImageDownloadRequest
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.torvelor.offline.TorvelorOfflineManager
import cz.obrirel.torvelor.offline.db.CarouselDatabase
import java.io.File
import cz.obrirel.cns.util.CnsUtil.getIdWithTrim

/**
 * Links the media to the carousel and downloads its image into the media directory.
 * On failure the partially written file is removed.
 */
internal suspend fun TorvelorOfflineManager.downloadImage(
    media: Media,
    trimId: String,
    componentId: String,
    imageUrl: String,
) {
    val db = CarouselDatabase.getInstance(context)
    val mediaDir = getMediaDir(media, trimId)
    val file = File(mediaDir, "image")
    try {
        db.carouselMediaDao().upsertJoinWithMedia(
            componentId,
            media.getIdWithTrim(trimId),
            file.absolutePath,
            media.mediaType.type,
            trimId,
        )
        val response = ImageDownloadRequest(imageUrl).call() ?: return
        // use closes both streams even when the copy throws, before the catch runs.
        response.byteStream()?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        removeFile(file)
    }
}
