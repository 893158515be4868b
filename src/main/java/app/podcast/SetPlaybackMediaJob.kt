/*
 * Builds a media model from the downloadable model and playback data and hands it to playback,
 * starting at the position the manager reports when run() is called.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

class SetPlaybackMediaJob(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel,
    private val data: PodcastPlaybackData
) {
    fun run() {
        val mediaModel = manager.generateMediaModel(model, data)
        manager.playback.setMedia(mediaModel, manager.getPosition())
    }
}
