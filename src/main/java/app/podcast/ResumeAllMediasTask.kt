/*
 * Asks the manager's downloader to resume all medias, using the manager's context.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager

internal class ResumeAllMediasTask(
    private val manager: PodcastPlaybackManager
) {
    suspend operator fun invoke() {
        manager.downloader.resumeMedias(manager.context)
    }
}
