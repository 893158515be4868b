/*
 * Adapts the SznStatsClient interface to WA Stats by building one WAStatsClientImpl with a
 * connectivity monitor, request dispatcher and request builder, then forwarding every call to it.
 * Logging calls pass straight through, while onResume and onPause become start and stop on that
 * impl.
 */
package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.connectivity.Connectivity

/**
 * Stats client that sends the logs to the WA Stats web application.
 *
 * All the work is delegated to [WAStatsClientImpl].
 */
class WAStatsClient(context: Context, config: WAConfig) : SznStatsClient {

    companion object {
        /**
         * Connectivity and the dispatcher get the application context rather than the caller's
         * context.
         */
        private fun createImpl(context: Context, config: WAConfig): WAStatsClientImpl {
            val connectivity = Connectivity(context.applicationContext)
            val requestDispatcher = WARequestDispatcher(context.applicationContext, config)
            val requestBuilder = WARequestBuilder()
            return WAStatsClientImpl(context, config, connectivity, requestDispatcher, requestBuilder)
        }
    }

    /**
     * Built once at construction, so each WAStatsClient owns its own dispatcher and connectivity
     * monitor.
     */
    private val clientImpl = createImpl(context, config)

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        clientImpl.logEvent(event, forceSend)
    }

    /**
     * The impl logs event ends and starts through logEvent without forced sending.
     */
    override fun logEventEnd(event: SznBaseEvent) {
        clientImpl.logEventEnd(event)
    }

    override fun logEventStart(event: SznBaseEvent) {
        clientImpl.logEventStart(event)
    }

    override fun onLocationChanged(location: Location?) {
        clientImpl.onLocationChanged(location)
    }

    override fun onResume() {
        clientImpl.start()
    }

    override fun onPause() {
        clientImpl.stop()
    }

}
