/*
 * Removes the stored download for a media, if one exists, by rebuilding its media model from the
 * download identifier.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

class RemoveDownloadedMediaJob(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel
) {
    suspend fun run() {
        val downloadId: String? = manager.downloadsManager.getDownloadIdentifierForMedia(model.mediaId)
        // With no download identifier for the media id, nothing is removed.
        if (downloadId != null) {
            val mediaModel = manager.generateMediaModel(model, PodcastPlaybackData(downloadId))
            manager.downloader.removeMedia(manager.context, mediaModel)
        }
    }
}
