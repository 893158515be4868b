package cz.obrirel.common.media.podcast

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData

class PlaybackFailureListener(
    private val splUrl: String?,
    private val onFailure: (PodcastPlaybackData) -> Unit
): IUniversalErrorListener {

    /**
     * Any error hands the caller playback data holding only the SPL URL (empty when it is null).
     */
    override fun onAnyError() {
        val playbackData = PodcastPlaybackData(splUrl ?: "")
        onFailure.invoke(playbackData)
    }
}
