/*
 * Turns the active network's NetworkInfo into a ConnectionType and pushes updates to the callback
 * given at construction. start registers a broadcast receiver for the connectivity change action
 * and stop unregisters it, so calls must alternate: start first, then stop. On each broadcast the
 * receiver queries ConnectivityManager again and hands the result to the callback.
 */
package cz.obrirel.stats.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.core.content.ContextCompat

/**
 * API 14 implementation
 */
@Suppress("DEPRECATION")
internal class ConnectivityImpl14(context: Context, connectionChangeCallback: (Connectivity.ConnectionType) -> Unit) : ConnectivityImpl(context, connectionChangeCallback) {

    /**
     * [BroadcastReceiver] instance
     */
    private val connectivityReceiver = ConnectivityReceiver()

    /**
     * Accepts [networkInfo] and returns proper [ConnectionType]
     */
    private fun resolveConnectionType(networkInfo: NetworkInfo?): Connectivity.ConnectionType {

        // A null networkInfo makes this comparison null != true, so having no active network and
        // having a network that is not yet connected both give None.
        return if (networkInfo?.isConnected != true) {

            Connectivity.ConnectionType.None
        } else {

            // networkInfo is non-null here because of the check above; any connected type not
            // listed below falls to the else branch and counts as Cellular.
            when (networkInfo.type) {

                ConnectivityManager.TYPE_WIFI -> Connectivity.ConnectionType.Wifi
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_SUPL,
                ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI -> Connectivity.ConnectionType.Cellular
                // Bluetooth and Ethernet are reported as Wifi, so Wifi covers every listed
                // non-cellular link.
                ConnectivityManager.TYPE_BLUETOOTH -> Connectivity.ConnectionType.Wifi
                ConnectivityManager.TYPE_ETHERNET -> Connectivity.ConnectionType.Wifi
                else -> Connectivity.ConnectionType.Cellular
            }
        }
    }

    /**
     * Returns current state of network connectivity
     */
    override fun getConnectionType(): Connectivity.ConnectionType {

        // activeNetworkInfo is null when there is no default network, which resolves to None.
        return resolveConnectionType(connectivityManager.activeNetworkInfo)
    }

    /**
     * Returns TRUE when connected to the Internet
     */
    override fun isConnected(): Boolean {

        // Built on the same lookup, so this is true exactly when the type is Wifi or Cellular.
        return getConnectionType() != Connectivity.ConnectionType.None
    }

    /**
     * Starts internal connection status listener
     */
    override fun start() {

        // The receiver is not exported, so other apps cannot send it this action, but the system's
        // connectivity broadcast still reaches it.
        ContextCompat.registerReceiver(context, connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Stops internal connection status listener
     */
    override fun stop() {

        // Unregistering a receiver that is not currently registered throws
        // IllegalArgumentException, so stop needs a matching earlier start.
        context.unregisterReceiver(connectivityReceiver)
    }

    /**
     * Internal [BroadcastReceiver] class for connection change listening
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {

        /**
         * Processes [ConnectivityManager.CONNECTIVITY_ACTION] received by receiver.
         */
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {

                // The intent's extras are ignored and the type is read fresh, so the callback gets
                // the state at delivery time.
                connectionChangeCallback(getConnectionType())
            }
        }
    }
}
