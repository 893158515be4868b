/*
 * Invokes the stored callback with a copy of the stored playback data whose splURL is replaced by
 * id.
 */
package app.podcast

import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

internal class CopyPlaybackDataAndInvoke(
    private val callback: (PodcastPlaybackData) -> Unit,
    private val data: PodcastPlaybackData,
    private val id: String
) {
    suspend operator fun invoke() {
        callback(data.copy(splURL = id))
    }
}
