package media

import cz.obrirel.common.media.offline.MediaDownloadsManager
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel

/**
 * Writes the new positions of all given models through the DAO in one call.
 */
suspend fun UpdateDownloadsPositions(
    mediaDownloadsManager: MediaDownloadsManager,
    models: List<IDownloadableMediaModel>
) {
    mediaDownloadsManager.db.downloadedMediaDao()!!.updateDownloadsPositions(models)
}
