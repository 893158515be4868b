/*
 * Maps an integer event code to one playback callback on the manager's listener, run as a
 * Runnable. Each branch reads the current playbackModel and does nothing if it is null or if
 * manager.listener.get() returns null.
 */
package app.media.tts

import cz.obrirel.common.media.tts.TtsPlaybackManager

class PlaybackEventRunnable(
    private val manager: TtsPlaybackManager,
    private val eventType: Int,
) : Runnable {
    override fun run() {
        // Codes 0 to 4 have fixed callbacks, and any other value, including negatives, falls
        // through to onStarted.
        when (eventType) {
            1 -> {
                val model = manager.playbackModel
                if (model != null) {
                    manager.listener.get()?.onResumed(manager, model)
                }
            }
            2 -> {
                val model = manager.playbackModel
                if (model != null) {
                    manager.listener.get()?.onPositionRelative(
                        manager, model, manager.percentProgress, manager.percentBuffered,
                    )
                }
            }
            3 -> {
                val model = manager.playbackModel
                if (model != null) {
                    manager.listener.get()?.onStopped(manager, model)
                }
            }
            4 -> {
                val model = manager.playbackModel
                if (model != null) {
                    manager.listener.get()?.onPaused(manager, model, manager.playbackPending)
                }
            }
            0 -> {
                val model = manager.playbackModel
                if (model != null) {
                    // The error code 7 is fixed here, unlike PlaybackSpeedRunnable, which passes
                    // its own value.
                    manager.listener.get()?.onError(manager, model, 7)
                }
            }
            else -> {
                val model = manager.playbackModel
                if (model != null) {
                    manager.listener.get()?.onStarted(manager, model)
                }
            }
        }
    }
}
