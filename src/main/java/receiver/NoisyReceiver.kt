/*
 * A BroadcastReceiver tied to one MediaService instance; it reacts to a single audio broadcast by
 * calling into that service's playback manager.
 */
package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import cz.obrirel.common.media.service.MediaService

/** Pauses the playback of MediaService when the audio is about to come out of the speaker (headphones unplugged). */
class NoisyReceiver(private val service: MediaService) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Other actions are ignored, and the null-safe calls make a null intent or a service
        // without a playback manager do nothing.
        if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            service.mediaPlaybackManager?.pause()
        }
    }
}
