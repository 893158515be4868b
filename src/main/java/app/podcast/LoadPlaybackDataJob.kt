/*
 * Requests playback data for the model's media id, suspending while a PlaybackDataCollector built
 * with 1 collects the results.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.request.PodcastPlaybackDataRequest

class LoadPlaybackDataJob(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel
) {
    suspend fun run() {
        PodcastPlaybackDataRequest(manager.context, model.mediaId, false)
            .apply { setUniversalErrorHandler(MediaErrorListener(manager, model.mediaId)) }
            .call()
            .collect(PlaybackDataCollector(manager, model, 1))
    }
}
