/*
 * Runnable that asks the ConnectivityManager to check the network connection; its mode does not
 * change the call.
 */
package error

import cz.obrirel.common.error.ConnectivityManager

class NetworkCheckTask(
    private val connectivityManager: ConnectivityManager,
    private val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> connectivityManager.checkNetworkConnection()
            else -> connectivityManager.checkNetworkConnection()
        }
    }
}
