/*
 * Sends stats events to Firebase Analytics. Each event first passes through the replaceable
 * eventMapper, which may rewrite it or return null to drop it. The event's type then sets the
 * Firebase event name, and the private logEvent copies its parameters into the event Bundle
 * through typedToBundle. Start and end calls take the same route.
 */
package cz.obrirel.stats.firebaseclient

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.utils.Data

class FirebaseStatsClient(var eventMapper: (SznBaseEvent) -> SznBaseEvent? = { it }) : SznStatsClient {

    companion object {
        private const val MAX_PARAMS = 25
        private const val MAX_PARAM_NAME_LENGTH = 40
        private const val MAX_PARAM_VALUE_LENGTH = 100
    }

    private var firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    override fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        val mappedEvent: SznBaseEvent? = eventMapper(event)
        // Event types other than the three below match no branch and are not logged.
        when (mappedEvent) {
            null -> return
            is ActionImpress -> logEvent("impress_${mappedEvent.view}", mappedEvent.params)
            is ActionEvent -> logEvent(mappedEvent.action, mappedEvent.params)
            is ActionError -> {
                // The stack trace is added as an ordinary parameter, so it is capped at 100
                // characters like any other string value.
                if (!mappedEvent.stackTrace.isNullOrEmpty()) mappedEvent.addParam("stack_trace", mappedEvent.stackTrace)
                logEvent("error", mappedEvent.params)
            }
        }
    }

    private fun logEvent(event: String, params: Data) {
        firebaseAnalytics.logEvent(event) {
            // Entries beyond the first 25 in the map's iteration order are dropped.
            params.entries.take(MAX_PARAMS).forEach {
                typedToBundle(bundle, it.key, it.value)
            }
        }
    }

    // Firebase limits parameter names to word characters and bounded lengths
    private fun typedToBundle(hit: Bundle, key: String, value: Any?) {
        // Truncation runs before replacement, which swaps one character for one, so "screen-name"
        // becomes "screen_name" and a name never exceeds 40 characters.
        val name: String = key
            .take(MAX_PARAM_NAME_LENGTH)
            .replace(Regex("\\W"), "_")

        // Unmatched types are stored as their toString() capped at 100 characters, and null
        // becomes an empty string.
        when (value) {
            is String -> hit.putString(name, value.take(MAX_PARAM_VALUE_LENGTH))
            is Long -> hit.putLong(name, value)
            is Int -> hit.putInt(name, value)
            is Double -> hit.putDouble(name, value)
            is Float -> hit.putFloat(name, value)
            is Boolean -> hit.putBoolean(name, value)
            else -> hit.putString(name, value?.toString().orEmpty().take(MAX_PARAM_VALUE_LENGTH))
        }
    }

    override fun logEventEnd(event: SznBaseEvent) {
        logEvent(event, false)
    }

    override fun logEventStart(event: SznBaseEvent) {
        logEvent(event, false)
    }
}
