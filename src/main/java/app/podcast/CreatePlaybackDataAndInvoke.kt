/*
 * Invokes the stored callback with new playback data built from id alone.
 */
package app.podcast

import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

internal class CreatePlaybackDataAndInvoke(
    private val id: String,
    private val callback: (PodcastPlaybackData) -> Unit
) {
    suspend operator fun invoke() {
        callback(PodcastPlaybackData(id))
    }
}
