/*
 * Maps an error kind to a listener error code and stops the manager; ManagerErrorListener posts 1
 * for network, 2 for general, 3 for HTTP and 4 for not-found errors.
 */
package app.podcast

import cz.obrirel.common.media.podcast.PodcastPlaybackManager

/**
 * Reports a playback error of the given kind to every manager listener and stops playback.
 */
class PlaybackErrorRunnable(private val manager: PodcastPlaybackManager, private val errorCode: Int) : Runnable {
    override fun run() {
        when (errorCode) {
            0 -> {
                // The episode model is read on each pass; when it is null no listener is told, but
                // stop() still runs.
                for (listener in manager.snapshotListeners()) {
                    val mediaModel = manager.episodeModel
                    if (mediaModel != null) {
                        listener.onError(manager, mediaModel, 3)
                    }
                }
                // stop() runs after the loop, so listeners are called before playback is stopped.
                manager.stop()
            }

            // Network errors keep code 1.
            1 -> {
                for (listener in manager.snapshotListeners()) {
                    val mediaModel = manager.episodeModel
                    if (mediaModel != null) {
                        listener.onError(manager, mediaModel, 1)
                    }
                }
                manager.stop()
            }

            // General (2) and HTTP (3) errors both reach listeners as code 0.
            2 -> {
                for (listener in manager.snapshotListeners()) {
                    val mediaModel = manager.episodeModel
                    if (mediaModel != null) {
                        listener.onError(manager, mediaModel, 0)
                    }
                }
                manager.stop()
            }

            3 -> {
                for (listener in manager.snapshotListeners()) {
                    val mediaModel = manager.episodeModel
                    if (mediaModel != null) {
                        listener.onError(manager, mediaModel, 0)
                    }
                }
                manager.stop()
            }

            else -> {
                // Any other kind, including 4 from notFoundError, reports code 2.
                for (listener in manager.snapshotListeners()) {
                    val mediaModel = manager.episodeModel
                    if (mediaModel != null) {
                        listener.onError(manager, mediaModel, 2)
                    }
                }
                manager.stop()
            }
        }
    }
}
