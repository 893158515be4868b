/*
 * Maps a download id to its media id through the downloaded-media DAO; the result may be null.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

suspend fun GetMediaIdFromDownloadId(
    mediaDownloadsManager: MediaDownloadsManager,
    downloadId: String
): String? =
    mediaDownloadsManager.db.downloadedMediaDao()!!.getMediaIdFromDownloadId(downloadId)
