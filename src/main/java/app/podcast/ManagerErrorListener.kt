/*
 * Forwards each universal error to the main handler as a PlaybackErrorRunnable, so reporting and
 * stopping happen on that handler's thread.
 */
package app.podcast

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.podcast.PodcastPlaybackManager

class ManagerErrorListener(private val manager: PodcastPlaybackManager) : IUniversalErrorListener {
    override fun generalError(message: String, code: Int) {
        manager.mainHandler.post(PlaybackErrorRunnable(manager, 2))
    }

    override fun networkError() {
        manager.mainHandler.post(PlaybackErrorRunnable(manager, 1))
    }

    override fun httpError(message: String, code: Int) {
        manager.mainHandler.post(PlaybackErrorRunnable(manager, 3))
    }

    /**
     * Kind 4 falls into the runnable's else branch and is reported as code 2.
     */
    override fun notFoundError(message: String) {
        manager.mainHandler.post(PlaybackErrorRunnable(manager, 4))
    }
}
