/*
 * Keeps one SID for the app in private preferences and refreshes it whenever the service starts.
 * onStart registers a receiver for SIDs that other apps publish, then launches a load on the main
 * thread. The load first hands the stored SID to listeners, then broadcasts a request and collects
 * shared SIDs for two seconds, and posts the newer of the local and shared SIDs to the server. The
 * server's reply, or else the shared SID, decides which SID is saved and announced. Because the
 * first callback can fire inside onStart, listeners must be added before start to hear it.
 */
package cz.obrirel.stats.gsid

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import cz.obrirel.stats.utils.RefCountedService
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class SIDProvider(context: Application) : RefCountedService() {

    companion object {
        private const val LOGTAG = "SznStats:SIDProvider"
        private const val PREFERENCE_WEB_ANAL = "sidPreferences"
        private const val KEY_GSID = "sid"
        private const val KEY_GSID_SOURCE = "sidSource"
        private const val KEY_GSID_LOCAL_UPDATE_TIME = "sidCreateTst"
        /** Settable so that runs can point it elsewhere. */
        var SID_REQUEST_URL = "https://stats.example/app/sid"

        /**
         * Sends given Sid out to other apps
         */
        fun publishSid(context: Context, sid: SID) {
            // Other apps' SIDResponseReceiver reads these extras, and the package name lets a
            // receiver in this same app ignore its own broadcast.
            Intent(SIDResponseReceiver.ACTION_SID_RESPONSE).apply {
                putExtra(SIDResponseReceiver.EXTRA_SID, sid.sidCookie)
                putExtra(SIDResponseReceiver.EXTRA_SID_LOCAL_UPDATE_TIME, sid.localUpdateTime)
                putExtra(SIDResponseReceiver.EXTRA_PACKAGE, context.packageName)
                context.sendBroadcast(this)
            }
        }
    }

    private val preferences = context.getSharedPreferences(PREFERENCE_WEB_ANAL, Context.MODE_PRIVATE)
    private val context = context.applicationContext
    private val sidResponseReceiver = SIDResponseReceiver(this::onSharedSIDObtained)
    private val sharedSIDs = mutableListOf<SID>()
    private var sidLoadJob: Job? = null
    private val sidListeners: MutableList<SIDListener> = mutableListOf()

    /**
     * The cache is filled from preferences on first read, so with nothing stored the getter
     * returns a SID built from the defaults rather than null.
     */
    private var _sid: SID? = null
    var sid: SID
        get() = (_sid ?: SID(
            preferences.getString(KEY_GSID, "") ?: "",
            preferences.getLong(KEY_GSID_LOCAL_UPDATE_TIME, 0),
            preferences.getString(KEY_GSID_SOURCE, "") ?: ""
        ).also { this._sid = it })
        set(value) {
            // Preferences are written only when the value differs from the cache by SID's
            // equality, so assigning an equal SID skips the write; apply saves asynchronously.
            if (value != _sid) {
                _sid = value
                preferences.edit()
                    .putString(KEY_GSID, value.sidCookie)
                    .putLong(KEY_GSID_LOCAL_UPDATE_TIME, value.localUpdateTime)
                    .putString(KEY_GSID_SOURCE, value.originPackageId)
                    .apply()
            }
        }

    override fun onStart() {
        // Exported so that broadcasts from other packages reach it; it must be registered before
        // loadSid sends its request, or replies could arrive with no receiver.
        ContextCompat.registerReceiver(
            context,
            sidResponseReceiver,
            IntentFilter(SIDResponseReceiver.ACTION_SID_RESPONSE),
            ContextCompat.RECEIVER_EXPORTED
        )
        loadSid()
    }

    override fun onStop() {
        try {
            context.unregisterReceiver(sidResponseReceiver)
        } catch (e: Exception) {
            // ignored, e.g. when the receiver is not registered
        }
    }

    private fun loadSid() {
        if (sidLoadJob?.isActive == true) {
            // nothing to do here, load already has been started...
            return
        }
        // Main.immediate starts the body at once when already on the main thread, and clearing
        // sidLoadJob in finally lets a later start launch a new load.
        sidLoadJob = GlobalScope.launch(Dispatchers.Main.immediate) {
            try {
                val preGsid = sid
                // An empty stored SID is not announced here; requestSidUpdate later decides
                // whether to report that none exists.
                if (preGsid.isNotEmpty) {
                    propagateLoadedSid(preGsid)
                }
                requestSidUpdate(preGsid)
            } catch (e: Exception) {
                propagateSidError(e)
            } finally {
                sidLoadJob = null
            }
        }
    }

    private fun onSharedSIDObtained(sharedSID: SID) {
        // Runs on the main thread, where requestSharedSid also clears and reads this list.
        sharedSIDs.add(sharedSID)
    }

    internal fun parseSid(body: String): String? {
        // Reads the sid field of the server's JSON reply, so a body of {"sid":"abc"} gives abc.
        return JSONObject(body).getString("sid")
    }

    private fun propagateLoadedSid(sid: SID) {
        sidListeners.forEach { it.onSidLoaded(sid) }
    }

    private fun propagateNoSidAvailable() {
        sidListeners.forEach { it.onSidNotAvailable() }
    }

    private fun propagateSidError(e: Exception) {
        sidListeners.forEach { it.onSidError(e) }
    }

    /**
     * Broadcasts a SID request to other apps, waits two seconds for their responses and returns
     * the most recently updated shared SID, or null if none arrived.
     */
    private suspend fun requestSharedSid(): SID? = withContext(Dispatchers.Main.immediate) {
        sharedSIDs.clear()
        val requestIntent = Intent(SIDRequestReceiver.ACTION_SID_REQUEST)
        sendImplicitBroadcast(requestIntent)
        // Responses that arrive during the wait are added by onSharedSIDObtained; later ones stay
        // in the list until the next request clears it.
        delay(2000)
        // Picks the newest, so responses with times 100 and 250 yield the one with 250.
        sharedSIDs.maxByOrNull { it.localUpdateTime }
    }

    private suspend fun requestServerSid(oldSid: SID?): SID? = withContext(Dispatchers.IO) {
        try {
            // Strips the first "sid=" prefix, so "sid=abc" is posted as "abc"; with no old SID an
            // empty value is sent.
            val longSid = oldSid?.sidCookie?.replaceFirst("sid=", "") ?: ""
            val response = OkHttpClient.Builder().build().let { client ->
                val request = Request.Builder().url(SID_REQUEST_URL)
                    .post(FormBody.Builder().add("gsid_cookie", longSid).build())
                    .build()
                return@let client.newCall(request).execute()
            }

            // use closes the response on every path, including the early null return on a non-200
            // status.
            return@withContext response.use { response ->
                if (response.code != 200) {
                    return@withContext null
                }
                val body = response.body ?: throw IOException("No SID body!")
                val bodyContent = body.string()
                val copySid = parseSid(bodyContent)
                val retSid = if (copySid.isNullOrEmpty()) {
                    null
                } else {
                    // Re-adds the prefix stripped before the request, stamps the current time and
                    // marks this app as the source.
                    SID("sid=$copySid", System.currentTimeMillis(), context.packageName)
                }
                return@use retSid
            }
        } catch (e: Exception) {
            // Any network, parsing or status failure yields null, so requestSidUpdate falls back
            // to a shared or local SID.
            return@withContext null
        }
    }

    /**
     * Sends a copy of the intent explicitly to each receiver registered for it.
     */
    private fun sendImplicitBroadcast(sourceIntent: Intent) {
        // Lists every receiver in any app declared for the action; addressing each one by
        // component lets the broadcast reach receivers that implicit delivery may skip.
        val list = context.packageManager.queryBroadcastReceivers(sourceIntent, 0)
        for (info in list) {
            val receiverIntent = Intent(sourceIntent)
            receiverIntent.component = ComponentName(
                info.activityInfo.applicationInfo.packageName,
                info.activityInfo.name
            )
            context.sendBroadcast(receiverIntent)
        }
    }

    private suspend fun requestSidUpdate(localSid: SID?) {
        val postSid = requestSharedSid()
        // The shared SID wins when there is no local one or when it is at least as new: local 300
        // and shared 300 picks shared, while local 400 and shared 300 keeps local.
        val immSharedSid = if ((localSid == null || (postSid != null
                    && localSid.localUpdateTime <= postSid.localUpdateTime))
        ) {
            postSid
        } else {
            localSid
        }
        // The server reply takes precedence over both; if it fails, a shared SID that differs from
        // the local one is adopted regardless of its time.
        val serverSid = requestServerSid(immSharedSid)
        if (serverSid != null) {
            // the server returned a SID, so store it in the preferences and give it to the listeners.
            sid = serverSid // keep server SID, it's an update
            propagateLoadedSid(sid)
        } else if (postSid != null && postSid != localSid){
            // a SID shared by another app
            sid = postSid
            propagateLoadedSid(sid)
        } else if (localSid == null || localSid.isEmpty) {
            // no SID is available at all
            propagateNoSidAvailable()
        }
    }

    /**
     * Listeners are called on the main thread in the order they were added.
     */
    fun addSidListener(listener: SIDListener) {
        sidListeners += listener
    }

    fun removeSidListener(listener: SIDListener) {
        sidListeners -= listener
    }
}
