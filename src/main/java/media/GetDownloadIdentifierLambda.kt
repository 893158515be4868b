/*
 * Looks up and returns, possibly null, the stored download identifier for one media id through the
 * download DAO.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

class GetDownloadIdentifierLambda(
    private val manager: MediaDownloadsManager,
    private val mediaId: String,
) {
    suspend operator fun invoke(): Any? {
        return manager.db.downloadedMediaDao()!!.getDownloadIdentifierForMedia(mediaId)
    }
}
