/*
 * Settings handed to SznStatsCore by withClients; requestNewSid defaults to true.
 */
package cz.obrirel.stats

data class SznStatsConfig(
	val advertisingIdEnabled: Boolean,
	val requestNewSid: Boolean = true
)
