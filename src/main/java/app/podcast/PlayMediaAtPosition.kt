/*
 * Sets the given media and start position on the manager's playback, then starts it playing.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.exo2.iface.Media

internal class PlayMediaAtPosition(
    private val manager: PodcastPlaybackManager,
    private val media: Media,
    private val position: Long
) {
    suspend operator fun invoke() {
        manager.playback.setMedia(media, position)
        manager.playback.play()
    }
}
