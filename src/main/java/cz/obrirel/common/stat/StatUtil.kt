package cz.obrirel.common.stat

import android.content.Context
import android.content.pm.PackageManager
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.firebaseclient.FirebaseStatsClient
import cz.obrirel.stats.wastatsclient.Host
import cz.obrirel.stats.wastatsclient.WAConfig
import cz.obrirel.stats.wastatsclient.WAStatsClient

/**
 *
 *
 * for usage like this  .with(this).
 * .with(this) ensures StatUtil will track events
 */
abstract class StatUtil {

    companion object {
        @JvmStatic
        lateinit var APP_NAME: String
        lateinit var REPORTER: WAConfig

        // Reads the service name from the manifest meta-data once and builds the WA reporter config.
        fun readAppMetadataConfig(context: Context) {
            // Runs once: after APP_NAME is set, later calls skip the lookup and keep the first
            // REPORTER.
            if (!::APP_NAME.isInitialized) {
                // Any exception, including missing meta-data, falls back to an empty name so
                // REPORTER is always initialized for with().
                APP_NAME = try {
                    val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    // Falls back to an empty name when SERVICE_NAME is absent from existing
                    // meta-data.
                    ai.metaData.getString("SERVICE_NAME", "")
                } catch (ex: Exception) {
                    ""
                }
                REPORTER = WAConfig(APP_NAME, if (useProdHost) Host.Prod() else Host.Test())
            }
        }

        private val useProdHost = true
    }

    fun event(action: String): ActionEvent {
        val event = SznEvent.createEvent(action)
        // Every event created here requests typed JSON output.
        event.isTypedJsonOutput = true
        return event
    }

    fun hit(event: SznBaseEvent) {
        SznStats.logEvent(event)
    }


    /**
     * Must be called before hit; returns this so calls can be chained, as in with(ctx).hitX().
     */
    fun with(context: Context): StatUtil {
        readAppMetadataConfig(context)
        SznStats.withClients(context, WAStatsClient(context, REPORTER), FirebaseStatsClient())
        return this
    }
}
