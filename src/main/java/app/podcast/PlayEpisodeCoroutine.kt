/*
 * Starts playback of a podcast episode and chooses where the playback data comes from by whether
 * the media has a download identifier. Without one, the data is always requested from the network
 * and collected by PlaybackDataCollector. With one, the identifier is played directly when the
 * network is unavailable or ads are disabled. Otherwise a request with ads is made, and
 * PlaybackFailureListener receives the identifier and the handler for its error path. In both
 * download branches, PlaybackDataHandler plays on the secondary manager at startPosition.
 */
package app.podcast

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.podcast.PlaybackFailureListener
import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.podcast.request.PodcastPlaybackDataRequest
import cz.obrirel.common.util.CommonUtil
import compose.selection.ProgressFlowCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlayEpisodeCoroutine(
    private val manager: PodcastPlaybackManager,
    private val model: IBaseMediaModel,
    private val episodeModel: PodcastEpisodeModel,
    private val source: String,
    private val secondaryManager: PodcastPlaybackManager,
    private val startPosition: Long
) {
    suspend operator fun invoke(scope: CoroutineScope){
        // The lookup uses model.mediaId, while the requests below use episodeModel.mediaId.
        val identifier = manager.downloadsManager.getDownloadIdentifierForMedia(model.mediaId)

        if (identifier == null) {
            val request = PodcastPlaybackDataRequest(
                manager.context,
                episodeModel.mediaId,
                manager.adsEnabled,
                source
            )
            request.setUniversalErrorHandler(
                ManagerErrorListener(manager)
            )
            request.call().collect(
                PlaybackDataCollector(
                    manager,
                    episodeModel,
                    secondaryManager,
                    startPosition
                )
            )
        } else {
            val collector = PlaybackDataHandler(
                manager,
                episodeModel,
                scope,
                secondaryManager,
                startPosition
            )

            if (!CommonUtil.isNetworkAvailable(manager.context) || !manager.adsEnabled){
                // Direct creation runs on the main dispatcher, so the handler's synchronous
                // generateMediaModel call runs there too.
                withContext(Dispatchers.Main){
                    CreatePlaybackDataAndInvoke(identifier,collector).invoke()
                }
            } else {
                // The ads flag is a literal true because this branch is reached only when
                // manager.adsEnabled holds.
                val request = PodcastPlaybackDataRequest(
                    manager.context,
                    episodeModel.mediaId,
                    true,
                    source
                )

                request.setUniversalErrorHandler(
                    PlaybackFailureListener(
                        identifier,
                        collector
                    )
                )

                request.call().collect(ProgressFlowCollector(collector, identifier, 4))
            }
        }
    }
}
