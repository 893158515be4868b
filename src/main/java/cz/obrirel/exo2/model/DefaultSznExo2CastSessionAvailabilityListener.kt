/*
 * Relays cast session availability changes to every playback listener. When this playback's cast
 * context is the current one, it also switches playback onto cast when a session appears and back
 * off when the session goes away.
 */
package cz.obrirel.exo2.model

import androidx.media3.cast.SessionAvailabilityListener
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback

internal class DefaultSznExo2CastSessionAvailabilityListener(private val playback: SznExo2Playback) : SessionAvailabilityListener {
    override fun onCastSessionAvailable() {
        playback.listenersHolder.listeners.forEach { it.onCastSessionAvailable() }
        if (playback.castContextId == SznExo2.Cast.currentCastContextId) {
            playback.toggleCast(true)
        }
    }

    override fun onCastSessionUnavailable() {
        playback.listenersHolder.listeners.forEach { it.onCastSessionUnavailable() }
        if (playback.castContextId == SznExo2.Cast.currentCastContextId) {
            playback.toggleCast(false)
        }
    }
}
