/*
 * Starts downloading one media model by first looking up its download identifier through the
 * manager's downloads manager and wrapping it in playback data for the downloader. If there is no
 * identifier, each registered download callback is told of the failure instead.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

internal class DownloadMediaTask(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel
) {
    suspend operator fun invoke() {
        val identifier =
            manager.downloadsManager.getDownloadIdentifierForMedia(model.mediaId)

        if (identifier != null) {
            val mediaModel = manager.generateMediaModel(
                model,
                PodcastPlaybackData(
                    identifier
                )
            )
            manager.downloader.downloadMedia(manager.context, mediaModel)
        } else {
            for (cb in manager.downloadCbs) {
                // Every callback gets the media id with error code 3, and no download starts in
                // this branch.
                cb.onError(model.mediaId, 3)
            }
        }
    }
}
