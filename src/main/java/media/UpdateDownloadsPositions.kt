/*
 * Forwards a whole list of position models to the manager's downloadsMediaDao in one call.
 */
package media

import cz.obrirel.common.media.offline.MediaDownloadsManager

suspend fun UpdateDownloadsPositions(
    mediaDownloadsManager: MediaDownloadsManager,
    models: List<MediaPositionModel>
) {
    mediaDownloadsManager.downloadsMediaDao.updateDownloadsPositions(models)
}
