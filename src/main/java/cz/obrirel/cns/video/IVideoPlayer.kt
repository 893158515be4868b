/*
 * Exposes a player's media and widget, with default helpers that add or remove widget listeners.
 */
package cz.obrirel.cns.video

import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.PlayerWidget
import cz.obrirel.exo2.iface.PlayerWidgetListener

interface IVideoPlayer {
    val playerMedia: Media?
    val widget: PlayerWidget?

    fun registerWidgetListener(listener: PlayerWidgetListener) {
        // Registers only when the listener list is known and lacks the listener; a null widget or
        // list registers nothing.
        if (widget?.getListeners()?.asSequence()?.contains(listener) == false) {
            widget?.registerListener(listener)
        }
    }
    fun unregisterWidgetListener(listener: PlayerWidgetListener) {
        widget?.unregisterListener(listener)
    }
}
