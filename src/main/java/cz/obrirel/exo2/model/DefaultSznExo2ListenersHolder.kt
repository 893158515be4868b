package cz.obrirel.exo2.model

import cz.obrirel.exo2.iface.ListenersHolder
import cz.obrirel.exo2.iface.PlayerListener
import java.util.WeakHashMap

/**
 * A [ListenersHolder] implementation that utilizes [WeakHashMap].
 *
 * @constructor Creates a new instance.
 */
class DefaultSznExo2ListenersHolder : ListenersHolder {

    // Only the keys are used; the values are always null.
    private val listenerMap = WeakHashMap<PlayerListener, Any?>()

    /**
     * Keys are held weakly, so a listener with no other strong reference can vanish without being
     * unregistered; the iterator covers the keys present when it is built.
     */
    override val listeners: Iterator<PlayerListener>
        get() = listenerMap.keys.filterNotNull().iterator()

    override fun registerListener(listener: PlayerListener?) {
        // Registering the same listener twice keeps a single entry, because the map key is unique.
        if (listener != null) listenerMap[listener] = null
    }

    override fun unregisterListener(listener: PlayerListener?) {
        // Removing a listener that was never registered does nothing.
        listenerMap.remove(listener)
    }
}
