/*
 * Starts podcast playback for a media model. It resumes from the given position or, when none is
 * given, from the user's saved start position for that media.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PodcastStartCoroutine(
    private val startPosition: Long?,
    private val mediaManager: MediaPlaybackManager,
    private val model: IBaseMediaModel,
    private val podcastManager: PodcastPlaybackManager
) {

    suspend operator fun invoke() {
        val startPosition =
            startPosition ?: mediaManager.userProgressManager.getCurrentUserStartPositionForMedia(model.mediaId)
        // The position lookup runs on the caller's dispatcher; only the play call switches to
        // Main.
        withContext(Dispatchers.Main) {
            podcastManager.play(model, startPosition)
        }
    }
}
