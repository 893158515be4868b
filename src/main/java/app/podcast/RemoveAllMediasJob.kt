/*
 * Asks the manager's downloader to remove all stored medias using the manager's context.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager

class RemoveAllMediasJob(private val manager: PodcastPlaybackManager) {
    fun run() {
        manager.downloader.removeMedias(manager.context)
    }
}
