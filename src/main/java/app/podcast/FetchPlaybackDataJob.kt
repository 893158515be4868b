/*
 * Requests playback data for the model's media id without attaching a universal error handler,
 * suspending while a PlaybackDataCollector built with 0 collects the results.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.request.PodcastPlaybackDataRequest

class FetchPlaybackDataJob(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel
) {
    suspend fun run() {
        PodcastPlaybackDataRequest(manager.context, model.mediaId, false)
            .call()
            .collect(PlaybackDataCollector(manager, model, 0))
    }
}
