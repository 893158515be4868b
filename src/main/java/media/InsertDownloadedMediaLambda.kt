/*
 * Suspend callable that stores a downloadable media model together with its download identifier in
 * the download DAO.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel

class InsertDownloadedMediaLambda(
    private val manager: MediaDownloadsManager,
    private val model: IDownloadableMediaModel,
    private val downloadIdentifier: String,
) {
    suspend operator fun invoke() {
        // The !! throws if the database returns no download DAO.
        manager.db.downloadedMediaDao()!!.insert(model, downloadIdentifier)
    }
}
