/*
 * Process-wide facade over a single SznStatsCore. withClients builds the core once from the
 * application context, the config and the clients, and every property and logging call then
 * delegates to it. Before initialization, setters and logging calls do nothing. Most getters
 * return fallbacks such as an empty string, -1, "-1.-1.-1", PARTNER_ID_EMPTY or null, while sid,
 * config and deviceInfo throw RuntimeException. withClients must therefore run before anything is
 * logged.
 */
package cz.obrirel.stats

import android.app.Application
import android.content.Context
import android.location.Location
import cz.obrirel.stats.core.DeviceInfo
import cz.obrirel.stats.core.SznStatsCore
import cz.obrirel.stats.gsid.SID
import cz.obrirel.stats.gsid.SIDListener

object SznStats {

	const val PARTNER_ID_EMPTY = -1

	/**
	 * Assigned only under the lock in withClients and never cleared in this object.
	 */
	private var instance: SznStatsCore? = null

	@Deprecated(message = "Rus id bude v budoucnu odstraneno, pouzivejte SznStats.said")
	var rusId: Long?
		get() = instance?.rusId
		set(value) {
			instance?.rusId = value
		}

	var said: String?
		get() = instance?.said
		set(value) {
			instance?.said = value
		}

	var euconsent: String?
		get() = instance?.euconsent
		set(value) {
			instance?.euconsent = value
		}

	var partnerId: Int
		get() = instance?.getPartnerId() ?: PARTNER_ID_EMPTY
		set(value) {
			instance?.setPartnerId(value)
		}

	var installReferrer: String
		get() = instance?.getInstallReferrer() ?: ""
		set(value) {
			instance?.setInstallReferrer(value)
		}

	var location: Location?
		get() = instance?.location
		set(value) {
			instance?.location = value
		}

	var abTest: String
		get() = instance?.abTest ?: ""
		set(value) {
			instance?.abTest = value
		}

	val advertisingId: String
		get() = instance?.getAdvertisingId() ?: ""

	val sid: SID
		@JvmName("requireSid") get() = instance?.getSid() ?: throw RuntimeException("SznStats not initialized!")

	fun getSid(): SID = sid

	val config: SznStatsConfig
		get() = instance?.sznStatsConfig ?: throw RuntimeException("SznStats not initialized!")

	val appVersion: String
		get() = instance?.appVersion ?: "-1.-1.-1"

	val appPackageName: String
		get() = instance?.appPackageName ?: ""

	val appLastUpdateTime: Long
		get() = instance?.appLastUpdateTime ?: -1L

	val appFirstInstallTime: Long
		get() = instance?.appFirstInstallTime ?: -1L

	val installId: String
		get() = instance?.getInstallId() ?: ""

	val sznPhoneId: String
		get() = instance?.sznPhoneId ?: ""

	val platformString: String
		get() = instance?.platform ?: ""

	val deviceInfo: DeviceInfo
		get() = instance?.deviceInfo ?: throw RuntimeException("SznStats not initialized!")

	private fun withClients(
		context: Context,
		sznStatsConfig: SznStatsConfig,
		clients: List<SznStatsClient>
	): SznStatsCore {
		// Double-checked initialization: the unlocked read returns quickly once the core exists,
		// and the synchronized re-check ensures only one core is built. Later calls ignore their
		// config and clients and return the existing core.
		instance?.let {
			return it
		}

		synchronized(this@SznStats) {
			if (instance == null) {
				instance = SznStatsCore(
					context.applicationContext as Application,
					sznStatsConfig,
					clients
				)
			}

			return instance!!
		}
	}

	fun withClients(
		context: Context,
		sznStatsConfig: SznStatsConfig,
		vararg clients: SznStatsClient
	): SznStatsCore {
		return withClients(context, sznStatsConfig, clients.asList())
	}

	fun withClients(context: Context, vararg clients: SznStatsClient): SznStatsCore {
		// Shortcut that enables the advertising ID and leaves requestNewSid at its default of
		// true.
		return withClients(context, SznStatsConfig(advertisingIdEnabled = true), clients.asList())
	}

	fun logEventStart(event: SznBaseEvent) {
		instance?.logEventStart(event)
	}

	fun logEventEnd(event: SznBaseEvent) {
		instance?.logEventEnd(event)
	}

	/**
	 * setup runs on the new event before it is logged; for example, logEvent("open") {
	 * this["screen"] = "home" } adds one param.
	 */
	fun logEvent(action: String, setup: (ActionEvent.() -> Unit)? = null) {
		logEvent(
			SznEvent.createEvent(action)
				.apply { setup?.invoke(this) }
		)
	}

	fun logError(
		errorLabel: String,
		stackTrace: String?,
		setup: (ActionError.() -> Unit)? = null
	) {
		logEvent(
			SznEvent.createError(errorLabel, stackTrace)
				.apply { setup?.invoke(this) }
		)
	}

	fun logImpress(viewId: String, setup: (ActionImpress.() -> Unit)? = null) {
		logEvent(
			SznEvent.createImpress(viewId)
				.apply { setup?.invoke(this) }
		)
	}

	@JvmOverloads
	fun logEvent(event: SznBaseEvent, forceSend: Boolean = false) {
		instance?.logEvent(event, forceSend)
	}

	fun addSidListener(listener: SIDListener) {
		instance?.addSidListener(listener)
	}

	fun removeSidListener(listener: SIDListener) {
		instance?.removeSidListener(listener)
	}
}
