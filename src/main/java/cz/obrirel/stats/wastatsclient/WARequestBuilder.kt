/*
 * Builds WARequest objects, each pairing a header JSON string that describes the app and device
 * with a body JSON string that describes one tracked action. Each public create method calls
 * prepareHeader, then a prepare method that starts from prepareBaseAction (timestamp, identifiers,
 * random value, A/B test, location) and adds an "action" type and, for most actions, a "data"
 * object with connection info. Impression parameters live in shared WAImpressParams state:
 * impressions attach new ones from getNew, other actions attach the current ones, and ending a
 * session clears them after reading them.
 */
package cz.obrirel.stats.wastatsclient

import android.text.TextUtils
import cz.obrirel.stats.ActionError
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.ActionImpress
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.connectivity.ConnectionInfo
import cz.obrirel.stats.connectivity.Connectivity
import cz.obrirel.stats.utils.Data
import cz.obrirel.stats.utils.UUIDGenerator
import cz.obrirel.stats.wastatsclient.db.WARequest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class WARequestBuilder {

    /** Adds connection info to the data object; cellular type is lowercased and carries the operator. */
    private fun addConnectionInfo(dataJson: JSONObject, connectionInfo: ConnectionInfo) {
        // Cellular is written as the lowercased enum name, e.g. Cellular becomes "cellular", and
        // only cellular adds an operator; every other type is written with its enum name
        // unchanged.
        if (connectionInfo.connectionType == Connectivity.ConnectionType.Cellular) {
            dataJson.put("connection_type", connectionInfo.connectionType.name.lowercase(Locale.US))

            val operatorId = connectionInfo.operatorId
            // TextUtils.isEmpty is true for both null and "", so a missing operator leaves the key
            // out.
            if (!TextUtils.isEmpty(operatorId)) {
                dataJson.put("connection_operator", operatorId)
            }
        } else {
            dataJson.put("connection_type", connectionInfo.connectionType.name)
        }
    }

    /** Adds current impression parameters to the JSON object. */
    private fun addCurrentImpressParams(action: JSONObject) {
        addImpressParams(action, WAImpressParams.current)
    }

    /** Adds impression parameters to the JSON object. */
    private fun addImpressParams(action: JSONObject, impressParams: WAImpressParams?) {
        // Null params add nothing; view and url are skipped when null or empty, but id is put
        // whenever params exist.
        if (impressParams != null) {
            if (!TextUtils.isEmpty(impressParams.view)) {
                action.put("view", impressParams.view)
            }
            if (!TextUtils.isEmpty(impressParams.url)) {
                action.put("url", impressParams.url)
            }
            action.put("id", impressParams.id)
        }
    }

    /** Adds new impression parameters to the JSON object. */
    private fun addNewImpressParams(action: JSONObject, view: String, url: String?) {
        // Uses the params returned by WAImpressParams.getNew for this view and url, not the
        // current ones, so an impression's id comes from that call.
        addImpressParams(action, WAImpressParams.getNew(view, url))
    }

    /** Creates a start session action with the given config, data, and connection info. */
    private fun createStartSessionAction(
        config: WAConfig,
        data: WAData,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val action = prepareBaseAction(config)

        // The converted caller data becomes the "data" object, and the connection fields are added
        // next to its entries.
        val dataJson = JSONObject(data)
        addConnectionInfo(dataJson, connectionInfo)

        action.put("action", ACTION_START_SESSION)
        action.put("data", dataJson)

        // Start session attaches the current impression params, not new ones.
        addCurrentImpressParams(action)
        return action
    }

    /** Prepares the base action JSON object. */
    private fun prepareBaseAction(config: WAConfig): JSONObject {
        val action = JSONObject()

        val now = System.currentTimeMillis()
        // Every action carries its creation time in the UTC format of formatTimestamp.
        action.put("create_tst", formatTimestamp(now))

        // Each identifier is added only when SznStats has one; rus_id is written as a number.
        SznStats.rusId?.let { action.put("rus_id", it.toLong()) }
        SznStats.said?.let { action.put("said", it) }
        SznStats.euconsent?.let { action.put("euconsent_v2", it) }

        // A fresh UUID per action, so two actions built in the same millisecond still differ.
        action.put("random", UUIDGenerator.generateUUID())

        val abTest = SznStats.abTest
        // The A/B test string is added only when non-empty.
        if (abTest.length > 0) {
            action.put("ab", abTest)
        }

        val location = SznStats.location
        // The four location fields are added together, and only when a location is known.
        if (location != null) {
            action.put("loc_source", location.provider)
            action.put("loc_lat", location.latitude)
            action.put("loc_lon", location.longitude)
            action.put("loc_accuracy", location.accuracy)
        }

        return action
    }

    /** Prepares a connection change WA action. */
    private fun prepareConnectionChangeAction(
        config: WAConfig,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val action = prepareBaseAction(config)

        // A connection change is sent as an event whose data action is "eConnectionChange", not as
        // its own top-level action type.
        action.put("action", ACTION_EVENT)
        addCurrentImpressParams(action)

        val data = JSONObject()
        data.put("action", ACTION_CONNECTION_CHANGE)
        addConnectionInfo(data, connectionInfo)

        action.put("data", data)
        return action
    }

    /** Prepares an end session WA action. */
    private fun prepareEndSessionAction(
        config: WAConfig,
        data: WAData,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val action = prepareBaseAction(config)
        action.put("action", ACTION_END_SESSION)

        val dataJson = JSONObject(data)
        addConnectionInfo(dataJson, connectionInfo)
        action.put("data", dataJson)
        // The params must be read before the clear below; swapping these two calls would drop them
        // from the end session body.
        addCurrentImpressParams(action)

        WAImpressParams.clear()
        return action
    }

    /** Prepares an error WA action. */
    private fun prepareErrorAction(
        config: WAConfig,
        error: ActionError,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val action = prepareBaseAction(config)
        action.put("action", ACTION_ERROR)
        addCurrentImpressParams(action)

        // Starts from the data WAData derives from the error, then adds connection info, label and
        // stack trace.
        val data = WAData.getJsonData(error)
        addConnectionInfo(data, connectionInfo)

        if (!TextUtils.isEmpty(error.label)) {
            data.put("label", error.label)
        }

        // A null stack trace is skipped by the let, and an empty one by the isEmpty check.
        error.stackTrace?.let { stackTrace ->
            if (!TextUtils.isEmpty(stackTrace)) {
                data.put("stack_trace", stackTrace)
            }
        }

        action.put("data", data)
        return action
    }

    /** Prepares an event WA action. */
    private fun prepareEventAction(
        config: WAConfig,
        event: ActionEvent,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val action = prepareBaseAction(config)
        action.put("action", ACTION_EVENT)
        addCurrentImpressParams(action)

        val data = WAData.getJsonData(event)
        addConnectionInfo(data, connectionInfo)

        if (!TextUtils.isEmpty(event.action)) {
            // Writing "action" replaces any key of that name already placed by getJsonData or
            // addConnectionInfo.
            data.put("action", event.action)
        }

        action.put("data", data)
        return action
    }

    /** Prepares the header JSON object. */
    private fun prepareHeader(config: WAConfig): JSONObject {
        val header = JSONObject()
        // The protocol version is the fixed WA_VERSION; the rest describes the device and app from
        // SznStats and config, and any null value is left out, since JSONObject.put with null
        // removes the key.
        header.put("version", WA_VERSION)
        header.put("os", SznStats.platformString)
        header.put("os_version", SznStats.deviceInfo.osVersion)
        header.put("app", config.appName)
        header.put("app_version", SznStats.appVersion)
        header.put("device_type", SznStats.deviceInfo.basicDeviceType)
        header.put("device_model", SznStats.deviceInfo.deviceModel)
        header.put("device_id", SznStats.deviceInfo.deviceId)
        header.put("advertising_id", SznStats.advertisingId)
        header.put("install_id", SznStats.installId)
        return header
    }

    /** Prepares an impression WA action. */
    private fun prepareImpressAction(
        config: WAConfig,
        impress: ActionImpress,
        connectionInfo: ConnectionInfo
    ): JSONObject {
        val action = prepareBaseAction(config)
        action.put("action", ACTION_IMPRESS)
        // Impressions are the only action that uses new params; later actions that attach the
        // current params get whatever WAImpressParams holds after this call.
        addNewImpressParams(action, impress.view, impress.url)

        val data = WAData.getJsonData(impress)
        addConnectionInfo(data, connectionInfo)

        val query = impress.query
        // The query is added only when present and non-empty.
        if (query != null && query.isNotEmpty()) {
            data.put("query", impress.query)
        }

        // Premises are sent as a comma-separated list
        val premises = impress.premises
        if (premises != null && premises.isNotEmpty()) {
            // Example: premises ["a", "b"] build "a,b," and the trailing comma is then removed,
            // giving "a,b"; the non-empty check above ensures there is a comma to delete.
            val premisesStr = StringBuilder()
            impress.premises?.forEach { premise ->
                premisesStr.append(premise).append(',')
            }
            premisesStr.deleteCharAt(premisesStr.length - 1)
            data.put("premises", premisesStr.toString())
        }

        action.put("data", data)
        return action
    }

    /** Prepares a location change WA action. */
    private fun prepareLocationAction(config: WAConfig): JSONObject {
        // A location action has no data object; its coordinates come from the loc_* fields added
        // by prepareBaseAction.
        val action = prepareBaseAction(config)

        action.put("action", ACTION_LOCATION)
        addCurrentImpressParams(action)

        return action
    }

    /** Creates a connection change request. */
    fun createConnectionChange(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        // Header and body are serialized to separate strings at once, so the request holds the
        // state read at this moment.
        val header = prepareHeader(config).toString()
        val body = prepareConnectionChangeAction(config, connectionInfo).toString()
        return WARequest(header, body)
    }

    /** Creates an end session request. */
    fun createEndSession(config: WAConfig, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        // End session sends no caller data; an empty Data is converted so the body still gets a
        // data object with connection info.
        val body = prepareEndSessionAction(
            config,
            WAData.convertData(Data()),
            connectionInfo
        ).toString()
        return WARequest(header, body)
    }

    /** Creates an error request. */
    fun createError(
        config: WAConfig,
        action: ActionError,
        connectionInfo: ConnectionInfo
    ): WARequest {
        val header = prepareHeader(config).toString()
        val body = prepareErrorAction(config, action, connectionInfo).toString()
        return WARequest(header, body)
    }

    /** Creates an event request. */
    fun createEvent(config: WAConfig, action: ActionEvent, connectionInfo: ConnectionInfo): WARequest {
        val header = prepareHeader(config).toString()
        val body = prepareEventAction(config, action, connectionInfo).toString()
        return WARequest(header, body)
    }

    /** Creates an impression request. */
    fun createImpress(
        config: WAConfig,
        action: ActionImpress,
        connectionInfo: ConnectionInfo
    ): WARequest {
        val header = prepareHeader(config).toString()
        val body = prepareImpressAction(config, action, connectionInfo).toString()
        return WARequest(header, body)
    }

    /** Creates a location change request. */
    fun createLocationChange(config: WAConfig): WARequest {
        val header = prepareHeader(config).toString()
        val body = prepareLocationAction(config).toString()
        return WARequest(header, body)
    }

    /** Creates a start session request. */
    fun createStartSession(
        config: WAConfig,
        data: Data,
        connectionInfo: ConnectionInfo
    ): WARequest {
        val header = prepareHeader(config).toString()
        // Caller data is converted by WAData.convertData before it becomes the start session data
        // object.
        val body = createStartSessionAction(
            config,
            WAData.convertData(data),
            connectionInfo
        ).toString()
        return WARequest(header, body)
    }

    /** Formats the given timestamp as UTC "yyyyMMdd'T'HH:mm:ss.SSS". */
    fun formatTimestamp(timestamp: Long): String {
        // New formatters are made on every call, so no SimpleDateFormat instance is shared between
        // calls.
        val tz = TimeZone.getTimeZone("UTC")
        val sdfDate = SimpleDateFormat("yyyyMMdd", Locale.US)
        sdfDate.timeZone = tz

        val sdfTime = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)
        sdfTime.timeZone = tz

        val dateObj = Date(timestamp)
        // Date and time are formatted separately and joined by "T"; e.g. timestamp 0 gives
        // "19700101T00:00:00.000".
        return sdfDate.format(dateObj) + "T" + sdfTime.format(dateObj)
    }

    /**
     * Values written to the top-level "action" key; the connection change value goes into the data
     * object instead, and WA_VERSION goes into the header.
     */
    companion object {
        private const val ACTION_CONNECTION_CHANGE = "eConnectionChange"
        private const val ACTION_END_SESSION = "end_session"
        private const val ACTION_ERROR = "error"
        private const val ACTION_EVENT = "event"
        private const val ACTION_IMPRESS = "impress"
        private const val ACTION_LOCATION = "location"
        private const val ACTION_START_SESSION = "start_session"

        private const val WA_VERSION = "1.1"
    }
}
