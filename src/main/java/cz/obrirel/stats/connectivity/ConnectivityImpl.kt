package cz.obrirel.stats.connectivity

import android.content.Context
import android.net.ConnectivityManager

/**
 * Internal connectivity interface
 */
internal abstract class ConnectivityImpl(val context: Context, val connectionChangeCallback: (Connectivity.ConnectionType) -> Unit) {

    companion object {

        /**
         * Returns proper connectivity implementation
         */
        fun obtainImplementation(context: Context, connectionChangeCallback: (Connectivity.ConnectionType) -> Unit): ConnectivityImpl {

            // ConnectivityImpl14 is the only implementation returned, whatever the API level of
            // the device.
            return ConnectivityImpl14(context, connectionChangeCallback)
        }
    }

    /**
     * Object for probing connectivity status
     */
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Returns current state of network connectivity
     */
    abstract fun getConnectionType(): Connectivity.ConnectionType

    /**
     * Returns TRUE when connected to the Internet
     */
    abstract fun isConnected(): Boolean

    /**
     * Perform start logic
     */
    abstract fun start()

    /**
     * Perform stop logic
     */
    abstract fun stop()
}
