/*
 * Asks the manager's downloader to pause all medias, using the manager's context.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager

internal class PauseAllMediasTask(private val manager: PodcastPlaybackManager) {
    suspend operator fun invoke() {
        manager.downloader.pauseMedias(manager.context)
    }
}
