/*
 * Receiver of logged events; the lifecycle and location hooks default to no-ops, so a client
 * overrides only what it needs.
 */
package cz.obrirel.stats

import android.location.Location

interface SznStatsClient {
	fun logEvent(event: SznBaseEvent, forceSend: Boolean)

	fun logEventStart(event: SznBaseEvent)

	fun logEventEnd(event: SznBaseEvent)

	fun onStart() {}

	fun onResume() {}

	fun onPause() {}

	fun onStop() {}

	fun onLocationChanged(location: Location?) {}
}
