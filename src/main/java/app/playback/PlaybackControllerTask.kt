/*
 * A Runnable that refreshes the manager's controllers for type 0 or 1. It plays the last media for
 * any other type.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager

class PlaybackControllerTask(
    private val playbackManager: MediaPlaybackManager,
    private val type: Int
) : Runnable {
    override fun run() {
        when(type) {
            0 -> playbackManager.updateControllers()
            1 -> playbackManager.updateControllers()
            else -> playbackManager.playLast()
        }
    }
}
