package cz.obrirel.stats.connectivity

import android.content.Context
import android.telephony.TelephonyManager
import cz.obrirel.stats.utils.RefCountedService

/**
 * Listeners only hear changes between onStart and onStop, since the broadcast receiver is
 * registered only in that window.
 */
class Connectivity(context: Context) : RefCountedService() {

    /**
     * Connection type
     */
    enum class ConnectionType {

        /**
         * Connected using Wifi
         */
        Wifi,

        /**
         * Connected using Cellular
         */
        Cellular,

        /**
         * Not connected to the Internet
         */
        None
    }

    /**
     * Required for [Connectivity]
     */
    interface IConnectionChangedListener {

        /**
         * Called when connection state is changed
         */
        fun onConnectionChanged(connectionType: ConnectionType)
    }

    /**
     * Internal implementation class instance
     */
    private val
            /**
             * The callback is bound at construction, so change events reach this instance's
             * listeners without any further wiring.
             */
            connectivityImpl = ConnectivityImpl.obtainImplementation(context, ::onConnectionChanged)

    /**
     * List of listeners
     */
    private val listeners = mutableListOf<IConnectionChangedListener>()

    /**
     * System TelephonyManager object
     */
    private val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * Returns current [ConnectionType]
     */
    private fun getCurrentConnectionType() = connectivityImpl.getConnectionType()

    /**
     * This method is called when connection is changed
     */
    private fun onConnectionChanged(type: ConnectionType) {

        // The lock is held while every listener runs, so a listener that adds or removes a
        // listener on another thread waits until the loop ends. The loop walks a copy, so a
        // listener that changes the list on this thread does not break it.
        synchronized(listeners) {

            listeners.toList().forEach {

                it.onConnectionChanged(type)
            }
        }
    }

    /**
     * Adds [listener] into listeners list
     */
    fun addListener(listener: IConnectionChangedListener) {

        synchronized(listeners) {

            listeners.add(listener)
        }
    }

    /**
     * Returns current [ConnectionInfo] object
     */
    fun getConnectionInfo(): ConnectionInfo {

        // networkOperator is read on every call and is not derived from the connection type, so it
        // can be non-empty even when the type is None.
        return ConnectionInfo(getCurrentConnectionType(), telephonyManager.networkOperator)
    }

    /**
     * Returns TRUE when connected to the Internet
     */
    fun isConnected(): Boolean {

        // This is true for any type except None, including Bluetooth and Ethernet links, which are
        // reported as Wifi.
        return connectivityImpl.isConnected()
    }

    /**
     * Starts internal connection status listener
     */
    override fun onStart() {
        connectivityImpl.start()
    }

    /**
     * Stops internal connection status listener
     */
    override fun onStop() {
        connectivityImpl.stop()
    }

    /**
     * Removes [listener] from the list of listeners
     */
    fun removeListener(listener: IConnectionChangedListener) {

        synchronized(listeners) {

            listeners.remove(listener)
        }
    }
}
