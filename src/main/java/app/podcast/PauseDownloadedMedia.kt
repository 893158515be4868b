/*
 * Pauses the download of one media model. Its download identifier is looked up, wrapped in
 * playback data and turned into a media model for the downloader.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

internal class PauseDownloadedMedia(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel
) {
    suspend operator fun invoke() {
        val identifier = manager.downloadsManager.getDownloadIdentifierForMedia(model.mediaId)
        // Without an identifier nothing is paused and no callback is told, unlike the error path
        // in the download task.
        if (identifier != null) {
            val mediaModel = manager.generateMediaModel(
                model,
                PodcastPlaybackData(
                    identifier
                )
            )
            manager.downloader.pauseMedia(manager.context, mediaModel)
        }
    }
}
