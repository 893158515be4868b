/*
 * Writes a download's state by media id, and writes its progress only when that progress is
 * positive.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

suspend fun UpdateMediaState(
    mediaDownloadManager: MediaDownloadsManager,
    mediaId: String,
    downloadState: Int,
    progress: Int
) {
    with(mediaDownloadManager.db.downloadedMediaDao()!!) {
        // So progress 0 changes only the state, while progress 40 writes both.
        if (progress > 0) {
            updateMediaStateProgress(mediaId, downloadState, progress)
        } else {
            updateMediaState(mediaId, downloadState)
        }
    }
}
