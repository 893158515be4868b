/*
 * Sends either a speed-change or an error callback to the manager's listener, chosen by eventType,
 * and sends nothing when playbackModel is null.
 */
package app.media.tts

import cz.obrirel.common.media.tts.TtsPlaybackManager
import cz.obrirel.common.media.util.MediaPlaybackSpeed

class PlaybackSpeedRunnable(
    private val manager: TtsPlaybackManager,
    private val speedValue: Int,
    private val eventType: Int,
) : Runnable {
    override fun run() {
        when (eventType) {
            0 -> {
                val model = manager.playbackModel
                if (model != null) {
                    // A speedValue of -1 means the default speed; any other value is ignored and
                    // the tts requestedSpeed is reported instead.
                    val speed = if (speedValue == -1) {
                        MediaPlaybackSpeed.getDefaultPlaybackSpeed()
                    } else {
                        manager.tts.requestedSpeed
                    }
                    manager.listener.get()?.onPlaybackSpeedChange(manager, model, speed)
                }
            }
            else -> {
                // Any non-zero eventType reports speedValue as the error code.
                val model = manager.playbackModel
                if (model != null) {
                    manager.listener.get()?.onError(manager, model, speedValue)
                }
            }
        }
    }
}
