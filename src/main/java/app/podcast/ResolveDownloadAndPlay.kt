/*
 * Maps a download id back to a media id. When one is found, it runs DownloadStateNotifyJob on the
 * main dispatcher with the speed, flags and manager. A null result does nothing.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResolveDownloadAndPlay(
    private val speed: Float,
    private val flags: Int,
    private val manager: PodcastPlaybackManager,
    private val downloadId: String
) {
    suspend operator fun invoke() {
        val model = manager.downloadsManager.getMediaIdFromDownloadId(downloadId)

        if (model != null) {
            withContext(Dispatchers.Main) {
                DownloadStateNotifyJob(speed,flags,manager,model).run()
            }
        }
    }
}
