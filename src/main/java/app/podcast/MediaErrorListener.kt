/*
 * Posts universal errors for one media id to the main handler as DownloadErrorRunnable kinds, so
 * download callbacks hear of them on that handler's thread, not the caller's.
 */
package app.podcast

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.podcast.PodcastPlaybackManager

class MediaErrorListener(private val manager: PodcastPlaybackManager, val mediaId: String) :
    IUniversalErrorListener {
    override fun notFoundError(message: String) {
        manager.mainHandler.post(DownloadErrorRunnable(manager, this, 0))
    }

    override fun networkError() {
        manager.mainHandler.post(DownloadErrorRunnable(manager, this, 2))
    }

    override fun onAnyError() {
        manager.mainHandler.post(DownloadErrorRunnable(manager, this, 1))
    }
}
