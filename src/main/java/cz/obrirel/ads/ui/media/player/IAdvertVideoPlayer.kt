package cz.obrirel.ads.ui.media.player

import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener

/**
 * Exposes media and widget of a player, with helpers that keep listener registration idempotent.
 */
interface IAdvertVideoPlayer {
    /**
     * Returns the media object for current player
     */
    val playerMedia: Media?


    /**
     * Returns the player widget for current player
     */
    val playerWidget: PlayerWidget?

    fun registerWidgetListener(listener: PlayerWidgetListener) {
        // A null widget or null listener collection makes the check false, so nothing is
        // registered and a listener is never added twice.
        if (playerWidget?.getListeners()?.asSequence()?.contains(listener) == false) {
            playerWidget?.registerListener(listener)
        }
    }

    /**
     * Unregistering is unconditional; the widget alone decides what happens when the listener is
     * absent.
     */
    fun unregisterWidgetListener(listener: PlayerWidgetListener) {
        playerWidget?.unregisterListener(listener)
    }
}
