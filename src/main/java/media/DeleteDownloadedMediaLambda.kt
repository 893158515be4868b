/*
 * Suspend callable that deletes the downloaded-media row for one media id through the manager's
 * download DAO.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

class DeleteDownloadedMediaLambda(
    private val manager: MediaDownloadsManager,
    private val mediaId: String,
) {
    suspend operator fun invoke() {
        manager.db.downloadedMediaDao()!!.delete(mediaId)
    }
}
