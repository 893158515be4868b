/*
 * Callback that turns received playback data into a media model with the first manager, then plays
 * it on the second manager at a fixed position.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class PlaybackDataHandler(
    private val manager: PodcastPlaybackManager,
    private val model: PodcastEpisodeModel,
    private val scope: CoroutineScope,
    private val manager2: PodcastPlaybackManager,
    private val position: Long
) : (PodcastPlaybackData) -> Unit {
    override fun invoke(playbackData: PodcastPlaybackData) {
        val mediaModel = manager.generateMediaModel(model, playbackData)
        // Only the playback start is launched on the main dispatcher within the given scope, so
        // invoke returns without waiting for it.
        scope.launch(Dispatchers.Main) {
            PlayMediaAtPosition(manager2, mediaModel, position).invoke()
        }
    }
}
