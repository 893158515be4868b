/*
 * Forwards app statistics events to the Gemius audience SDK. The constructor sets the SDK's global
 * app info, hit collector host and script identifier, so these apply to every event sent
 * afterwards. logEvent maps each supported event to a name, flattens its params into one string
 * and sends it as a full page view. onStop flushes the SDK's buffer.
 */
package cz.obrirel.stats.gemiusclient

import android.content.Context
import android.text.TextUtils

import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.audience.AudienceEvent
import com.gemius.sdk.audience.BaseEvent

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.utils.Data

class GemiusStatsClient : SznStatsClient {
    private val context: Context
    private var gemiusConfig: GemiusConfig

    constructor(
            context: Context,
            identifier: String,
            appName: String,
            serverPrefix: String = GemiusConfig.HIT_PREFIX
    ) {
        this.context = context.applicationContext
        this.gemiusConfig = GemiusConfig(identifier, appName, serverPrefix)
        val version = SznStats.appVersion
        Config.setAppInfo(gemiusConfig.appName, version)
        AudienceConfig.getSingleton().setHitCollectorHost("https://${gemiusConfig.serverPrefix}.hit.gemius.pl")
        AudienceConfig.getSingleton().setScriptIdentifier(gemiusConfig.identifier)
    }

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        val eventName: String?

        if (event is ActionImpress) {
            // A view of "home" yields the name "impress_home".
            eventName = "impress_" + event.view
        } else if (event is ActionEvent) {
            eventName = event.action
        } else if (event is ActionError) {
            if (!TextUtils.isEmpty(event.stackTrace)) {
                // This adds the stack trace to the event's own params before they are read below.
                event.addParam("stack_trace", event.stackTrace)
            }
            eventName = "error"
        } else {
            // Any other event type is dropped and nothing is sent.
            return
        }

        logEvent(
                eventName,
                event.params
        )
    }

    private fun logEvent(event: String, params: Data) {
        val gemiusEvent = AudienceEvent(context)
        gemiusEvent.setEventType(BaseEvent.EventType.FULL_PAGEVIEW)
        // The event name is the key of the extra parameter, and the flattened params are its
        // value.
        gemiusEvent.addExtraParameter(
                event,
                convertMap(params)
        )
        gemiusEvent.sendEvent()
    }

    // Joins the non-null entries as "key=value" pairs separated by '&'.
    private fun convertMap(origMap: Map<String, Any?>): String {
        val sb = StringBuilder()
        for (entry: Map.Entry<String, Any?> in origMap.entries) {
            if (entry.value != null) {
                val value = entry.value.toString()
                sb.append(entry.key).append("=").append(value).append("&")
            }
        }
        var out = sb.toString()
        // This trims the trailing '&'. For {a=1, b=null, c=x} the result is "a=1&c=x", and an
        // empty or all-null map gives "".
        if (out.length > 0) {
            out = out.substring(0, out.length - 1)
        }
        return out
    }

    /**
     * Start and end are sent exactly like a plain event, without being forced.
     */
    override fun logEventEnd(event: SznBaseEvent) {
        logEvent(event, false)
    }

    override fun logEventStart(event: SznBaseEvent) {
        logEvent(event, false)
    }

    override fun onStop() {
        super.onStop()
        try {
            AudienceEvent.flushBuffer(true)
        } catch (ignored: RuntimeException) {
            ignored.printStackTrace()
        }
    }

    data class GemiusConfig
    constructor(
        val identifier: String?,
        val appName: String?,
        val serverPrefix: String? = null
    ) {
        companion object {
            val HIT_PREFIX = "spir"
        }
    }

}
