/*
 * A gain reads and clears the delayed flag and the pending model together under manager.focusLock,
 * so each pending model plays at most once, and play runs after the lock is released.
 */
package app.media.tts

import android.media.AudioManager
import cz.obrirel.common.media.tts.TtsPlaybackManager

/**
 * Audio focus changes of the TTS player: a grant that was delayed starts the model that waited for
 * it; any loss of focus pauses the speech.
 */
class AudioFocusListener(private val manager: TtsPlaybackManager) : AudioManager.OnAudioFocusChangeListener {

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                val model = synchronized(manager.focusLock) {
                    // A gain with no delayed request changes nothing.
                    if (!manager.focusDelayed) return
                    manager.focusDelayed = false
                    manager.pendingModel.also { manager.pendingModel = null }
                }
                model?.let { manager.play(it) }
            }

            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> manager.pause()
        }
    }
}
