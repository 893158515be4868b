package cz.obrirel.stats.wastatsclient

import android.content.Context
import android.location.Location

import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.RefCountedService
import cz.obrirel.stats.wastatsclient.db.WARequest

import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reference counted implementation of [WAStatsClient].
 * Stopping of the session is postponed by a Kotlin Coroutine Job and cancelled when the client starts again.
 */
internal class WAStatsClientImpl(
	context: Context,
	private val config: WAConfig,
	private val connectivity: Connectivity,
	private var requestDispatcher: WARequestDispatcher,
	private var requestBuilder: WARequestBuilder
) : RefCountedService() {

	companion object {
		/**
		 * Screen resolution Key for extra parameters.
		 */
		private const val KEY_DISPLAY_RESOLUTION = "screen"

		/**
		 * First install time key for extra parameters.
		 */
		private const val KEY_FIRST_INSTALL = "first_install"

		/**
		 * Referrer key for extra parameters.
		 */
		private const val KEY_REFERRER = "install_referrer"

		/**
		 * Partner ID key for extra parameters.
		 */
		private const val KEY_PARTNER_ID = "partner_id"
	}

	/**
	 * Application context.
	 */
	private val context = context.applicationContext

	/**
	 * Dispatcher to run StatsClient tasks.
	 */
	private var statsDispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

	/**
	 * Job for stopping the client.
	 */
	private var stopJob: Job? = null

	/**
	 * Tells if the session has been started.
	 */
	private var isSessionStarted = false

	/**
	 * Last known location. Used for determining location changes.
	 */
	private var lastLocation: Location? = null

	/**
	 * Current [Connectivity.ConnectionType] used to identify connection type changes; they are logged only when
	 * [WAConfig.logConnectivity] is set to true.
	 */
	private var currentConnectionType: Connectivity.ConnectionType? = null

	init {
		connectivity.addListener(object : Connectivity.IConnectionChangedListener {
			override fun onConnectionChanged(connectionType: Connectivity.ConnectionType) {
				// Events repeating the current connection type are ignored, so only real changes
				// update the dispatcher's connected state and, while logConnectivity is true, log a
				// request.
				if (currentConnectionType != connectionType) {
					currentConnectionType = connectionType
					requestDispatcher.isConnected = (connectionType != Connectivity.ConnectionType.None)
					if (config.logConnectivity) addConnectionChange()
				}
			}
		})
	}

	/**
	 * Adds connection change request to the dispatcher. Called every time when the user changes
	 * connection type (Wi-Fi, cellular, none).
	 */
	private fun addConnectionChange() {
		requestDispatcher.addRequest(requestBuilder.createConnectionChange(config, connectivity.getConnectionInfo()), false)
	}

	/**
	 * Cancels pending stop job.
	 */
	private fun cancelStopJob() {
		stopJob?.let {
			it.cancel()
			stopJob = null
		}
	}

	/**
	 * Adds start session request to the dispatcher.
	 */
	private fun startSession() {
		// Guards against sending a second start-session request while a session is still open, for
		// example when a stop job was cancelled in time.
		if (!isSessionStarted) {
			isSessionStarted = true

			// Add display metrics and install information as extra parameters.
			val extraParameters = Data()
			val dm = context.resources.displayMetrics
			extraParameters.put(KEY_DISPLAY_RESOLUTION, "${dm.widthPixels}x${dm.heightPixels}")

			val appFirstInstallTime = SznStats.appFirstInstallTime
			// A value of -1 marks an unknown value, and that parameter is left out. For example, a
			// 1080x1920 display always adds screen=1080x1920.
			if (appFirstInstallTime > -1L) {
				extraParameters.put(KEY_FIRST_INSTALL, requestBuilder.formatTimestamp(appFirstInstallTime))
			}

			val referrer = SznStats.installReferrer
			if (referrer.isNotEmpty()) {
				extraParameters.put(KEY_REFERRER, referrer)
			}

			val partnerId = SznStats.partnerId
			if (partnerId != -1) {
				extraParameters.put(KEY_PARTNER_ID, partnerId.toString())
			}

			// Add session start request to dispatcher.
			requestDispatcher.addRequest(
				requestBuilder.createStartSession(config, extraParameters, connectivity.getConnectionInfo()),
				false
			)
		}
	}

	/**
	 * Starts pending stop job.
	 */
	private fun startStopJob() {
		if (stopJob != null) {
			stopJob!!.cancel()
		}
		// The stop is deferred by three seconds, so a quick pause and resume, such as a
		// configuration change, cancels it and the session continues without an end request.
		stopJob = GlobalScope.launch(statsDispatcher) {
			delay(3000L)
			withContext(Dispatchers.Main) {
				// The job may be cancelled during the delay or while switching to the main thread;
				// this check keeps a cancelled job from ending the session.
				if (isActive) {
					stopSession()
				}
			}
		}
	}

	/**
	 * Adds end session request to the dispatcher and stops the dispatcher itself.
	 */
	internal fun stopSession() {
		// Clearing the flag lets the next start send a new start-session request; the end request
		// is queued before the dispatcher is stopped.
		isSessionStarted = false
		requestDispatcher.addRequest(
			requestBuilder.createEndSession(config, connectivity.getConnectionInfo()),
			false
		)
		requestDispatcher.stop()
	}

	/**
	 * Logs event to WA Stats database.
	 *
	 * @param event The event to log.
	 * @param forceSend Passed to the [WARequestDispatcher] together with the request.
	 */
	fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
		var newRequest: WARequest? = null
		// Event types other than impress, event and error produce no request and are dropped.
		when (event) {
			is ActionImpress -> {
				newRequest = requestBuilder.createImpress(config, event, connectivity.getConnectionInfo())
			}
			is ActionEvent -> {
				newRequest = requestBuilder.createEvent(config, event, connectivity.getConnectionInfo())
			}
			is ActionError -> {
				newRequest = requestBuilder.createError(config, event, connectivity.getConnectionInfo())
			}
			else -> {
			}
		}

		newRequest?.let {
			requestDispatcher.addRequest(it, forceSend)
		}
	}

	/**
	 * Logs end of the event.
	 *
	 * @param event The event to log the end of.
	 */
	fun logEventEnd(event: SznBaseEvent) {
		// Start and end go through the same path as an ordinary event and are never force-sent.
		logEvent(event, false)
	}

	/**
	 * Logs start of the event.
	 *
	 * @param event The event to log the start of.
	 */
	fun logEventStart(event: SznBaseEvent) {
		logEvent(event, false)
	}

	/**
	 * Called each time user location changes. When the first location is detected, a location change request
	 * is added to the dispatcher.
	 *
	 * @param location the new user location.
	 */
	fun onLocationChanged(location: Location?) {
		// Only the first non-null location after a null one logs a request and sends it at once.
		// Passing null resets this, so the next location logs again.
		if (lastLocation == null && location != null) {
			requestDispatcher.addRequest(
				requestBuilder.createLocationChange(config),
				true
			)
		}
		lastLocation = location
	}

	override fun onStart() {
		// The pending stop is cancelled first, so it cannot end the session that is being resumed.
		cancelStopJob()
		// The connected state is set before the dispatcher starts, because a connection-change
		// callback may not come if the type has not changed.
		requestDispatcher.isConnected = (connectivity.isConnected())
		requestDispatcher.start()
		connectivity.start()
		startSession()
	}

	override fun onStop() {
		connectivity.stop()
		startStopJob()
	}
}
