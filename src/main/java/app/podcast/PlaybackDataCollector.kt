/*
 * emit runs once per delivered value and branches on kind; setting the media and starting playback
 * switch to the main dispatcher, while the download branch runs in the collecting coroutine's
 * context. The three-argument constructor leaves playbackManager null and startPosition 0, and the
 * four-argument one fixes kind at KIND_PLAY.
 */
package app.podcast

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.model.PodcastPlaybackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Takes the playback data that a [cz.obrirel.common.media.podcast.request.PodcastPlaybackDataRequest]
 * delivers for [model]: kind 0 puts the media into the playback at the current position, kind 1
 * downloads it, and the four-argument form plays it on [playbackManager] from [startPosition].
 */
internal class PlaybackDataCollector private constructor(
    private val manager: PodcastPlaybackManager,
    private val model: IDownloadableMediaModel,
    private val kind: Int,
    private val playbackManager: PodcastPlaybackManager?,
    private val startPosition: Long
) : FlowCollector<PodcastPlaybackData> {

    /**
     * kind is taken as given: 0 and 1 pick their branches, and any other value falls to the play
     * branch, which then plays on manager from position 0.
     */
    constructor(manager: PodcastPlaybackManager, model: IDownloadableMediaModel, kind: Int) :
        this(manager, model, kind, null, 0L)

    constructor(
        manager: PodcastPlaybackManager,
        model: PodcastEpisodeModel,
        playbackManager: PodcastPlaybackManager,
        startPosition: Long
    ) : this(manager, model, KIND_PLAY, playbackManager, startPosition)

    override suspend fun emit(value: PodcastPlaybackData) {
        when (kind) {
            KIND_SET_MEDIA -> withContext(Dispatchers.Main) { SetPlaybackMediaJob(manager, model, value).run() }
            KIND_DOWNLOAD -> {
                // the stored row keeps the download's identifier (its SPL link), by which its states come back
                manager.downloadsManager.addDownloadedMedia(model, value.splURL)
                manager.downloader.downloadMedia(manager.context, manager.generateMediaModel(model, value))
            }
            else -> {
                // The media model is built before the switch, so only the playback call runs on
                // the main thread.
                val media = manager.generateMediaModel(model, value)
                // playbackManager is non-null only from the four-argument constructor; otherwise
                // manager plays.
                withContext(Dispatchers.Main) { PlayMediaAtPosition(playbackManager ?: manager, media, startPosition).invoke() }
            }
        }
    }

    private companion object {
        const val KIND_SET_MEDIA = 0
        const val KIND_DOWNLOAD = 1
        const val KIND_PLAY = 2
    }
}
