/*
 * A Runnable that performs one playback step for a media model, chosen by type. Type 0 pauses
 * video players and resets and notifies listeners, and types 1 and 2 start playback. Any other
 * type reports the current queue as finished, along with the current playback context.
 */
package app.playback

import cz.obrirel.common.media.controls.IMediaControl
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel

class PlaybackInitTask(
    private val playbackManager: MediaPlaybackManager,
    private val mediaModel: IBaseMediaModel,
    private val type: Int,
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // If the reference yields no handler, the pausing step is skipped.
                playbackManager.videoHandlerRef.get()?.pauseAllPlayers()
								// Reset every media control and let all listeners know about the new playback
								playbackManager.listeners.forEach {
										(it as? IMediaControl)?.apply {
												// Only listeners that are IMediaControl get reset
												// and linked; every non-null listener still gets
												// onInitPlayback.
												setPositionAbsolute(0)
												setProgressPercent(0)
												setBufferedProgressPercent(0)
												linkActivePlayback(mediaModel)
										}
										it?.onInitPlayback(mediaModel)
                }
            }
            1 -> playbackManager.startPlayback(mediaModel, null)
            2 -> playbackManager.startPlayback(mediaModel, null)
            else -> playbackManager.queueListener().onCurrentQueueFinished(mediaModel, playbackManager.getPlaybackContext())
        }
    }
}
