/*
 * Reports an error kind posted by MediaErrorListener to every manager download callback, under
 * that listener's media id.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager

class DownloadErrorRunnable(
    val manager: PodcastPlaybackManager,
    val listener: MediaErrorListener,
    val errorCode: Int,
) : Runnable {
    override fun run() {
        // Kinds 0 and 1 both report code 0; any other kind, such as 2 from networkError, reports
        // code 4.
        when (errorCode) {
            0 -> for (downloadCallback in manager.downloadCbs) {
                downloadCallback.onError(listener.mediaId, 0)
            }

            1 -> for (downloadCallback in manager.downloadCbs) {
                downloadCallback.onError(listener.mediaId, 0)
            }

            else -> for (downloadCallback in manager.downloadCbs) {
                downloadCallback.onError(listener.mediaId, 4)
            }
        }
    }
}
