/*
 * Reads the last played media, the saved queue and the downloaded media, then hands them to
 * OfflineStateUpdater on the main dispatcher.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueueLoader(
    private val playbackManager: MediaPlaybackManager
) {
    suspend fun load() {
        val lastPlayed = playbackManager.queueManager.getLastPlayedMedia()
        val queue = playbackManager.queueManager.getQueue()
        // A mutable copy is needed because OfflineStateUpdater removes deleted wraps from it and
        // then stores it in the manager.
        val toManage = playbackManager.downloadsManager.getDownloaded().toMutableList()

        withContext(Dispatchers.Main) {
            OfflineStateUpdater(toManage, playbackManager, lastPlayed, queue).update()
        }
    }
}
