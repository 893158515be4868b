/*
 * Collects app, device and identifier data when built and fans every logging call out to each
 * SznStatsClient in the given list. Construction reads the package info, queries a content
 * provider for sznPhoneId, loads the cached advertising ID (refreshing it in the background when
 * enabled) and loads or creates a persistent install ID. The init block then registers blocks on
 * the Application that forward start, stop, resume and pause to the clients and start or stop
 * sidProvider.
 */
package cz.obrirel.stats.core

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Build

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStatsClient
import cz.obrirel.stats.SznStatsConfig
import cz.obrirel.stats.gsid.SIDListener
import cz.obrirel.stats.gsid.SIDProvider
import cz.obrirel.stats.utils.UUIDGenerator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SznStatsCore(
        private val context: Application,
        val sznStatsConfig: SznStatsConfig,
        private val clients: List<SznStatsClient>
) {

    /**
     * Queried synchronously on the constructing thread while the object is built; stays null when
     * the provider is absent or returns no row.
     */
    var sznPhoneId: String? = loadSznPhoneId()
    val deviceInfo = DeviceInfo(context)
    val platform = "Android"
    /**
     * A package without a versionName uses the fallback, as does a missing package.
     */
    val appVersion = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "-1.-1.-1"
    } catch (e: PackageManager.NameNotFoundException) {
        "-1.-1.-1"
    }
    val appPackageName = context.packageName

    /**
     * Milliseconds since the epoch as PackageManager reports them; -1 marks a failed lookup, as it
     * does for appLastUpdateTime.
     */
    val appFirstInstallTime = try {
        context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }

    val appLastUpdateTime = try {
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }

    /**
     * Starts empty, is filled from the cached preference in loadAdvertisingId, then may be
     * replaced on the main thread once the background lookup finishes.
     */
    private var advertisingId = ""
        private set

    private var installId = ""
        private set

    private val sidProvider = SIDProvider(context)
    private val preferences = context.getSharedPreferences(PREFERENCE_SZN_STATS, Context.MODE_PRIVATE)

    // System apps and updated system apps are treated as preinstalled
    private val isAppPreInstalled by lazy {
        try {
            // A null applicationInfo falls back to an empty ApplicationInfo whose flags are 0,
            // giving false. Example: flags with only FLAG_UPDATED_SYSTEM_APP (128) set gives true.
            // Being lazy, this is computed once on the first check and reused.
            val appInfo =
                    context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo ?: ApplicationInfo()
            (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 ||
                    (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Runs after the property initializers above and before those declared below it, such as
     * location; none of the later ones are used here.
     */
    init {
        if (sznStatsConfig.advertisingIdEnabled) {
            loadAdvertisingId()
        }
        loadInstallId()
        // The start block also logs preInstalledAppStart whenever the app is preinstalled, so that
        // event is sent each time the block runs, not just once.
        context.onActivityStarted {
            clients.forEach { it.onStart() }
            checkPreInstalledApp()
        }.onActivityStopped {
            clients.forEach { it.onStop() }
        }.onActivityResumed {
            // The SID provider runs only between a resume and the following pause.
            sidProvider.start()
            clients.forEach { it.onResume() }
        }.onActivityPaused {
            sidProvider.stop()
            clients.forEach { it.onPause() }
        }
    }

    private fun checkPreInstalledApp() {
        if (isAppPreInstalled) {
            logPreInstalledAppStart()
        }
    }

    private fun loadAdvertisingId() {
        val prefs = context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE)
        // The value cached by an earlier launch is available at once, so getAdvertisingId returns
        // something before the lookup below completes.
        advertisingId = prefs.getString(KEY_AAID, "") ?: ""
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the coroutine;
        // results are written back on Main. Any failure leaves the cached value untouched.
        GlobalScope.launch {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // With limit ad tracking on, an ID saved on an earlier launch is cleared.
                if (advertisingIdInfo.isLimitAdTrackingEnabled) {
                    withContext(Dispatchers.Main) {
                        prefs.edit().remove(KEY_AAID).apply()
                        advertisingId = ""
                    }
                } else if (advertisingIdInfo.id != null) {
                    withContext(Dispatchers.Main) {
                        prefs.edit().putString(KEY_AAID, advertisingIdInfo.id).apply()
                        advertisingId = advertisingIdInfo.id ?: ""
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun loadInstallId() {
        val prefs = context.getSharedPreferences(KEY_INSTALL_ID, Context.MODE_PRIVATE)
        // The first launch generates a UUID and stores it; later launches read the same value
        // back, so the ID lasts until the app's data is cleared.
        installId = prefs.getString(KEY_INSTALL_ID, null) ?: UUIDGenerator.generateUUID()
                .also { prefs.edit().putString(KEY_INSTALL_ID, it).apply() }
    }

    private fun loadSznPhoneId(): String? {
        // Only the first column of the first row returned by this provider is used.
        val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority("cz.obrirel.phone.stats.PhoneIdContentProvider")
                .path("getPhoneId")
                .build()
        try {
            // A null or empty cursor yields null, and so does an exception from the query.
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            if (cursor != null) {
                var phoneId: String? = null
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    phoneId = cursor.getString(0)
                }
                cursor.close()
                return phoneId
            }
        } catch (e: Exception) {
            e.toString()
        }

        return null
    }

    var euconsent: String? = null
    var said: String? = null

    var rusId: Long? = null

    var abTest: String? = null

    /**
     * The initial null goes to the field directly, so only later assignments notify clients; each
     * one notifies every client, even with null or an unchanged value.
     */
    var location: Location? = null
        set(value) {
            field = value
            clients.forEach { it.onLocationChanged(field) }
        }

    private fun logPreInstalledAppStart() {
        // Spaces in manufacturer and model become underscores, e.g. "Some Brand" becomes
        // "Some_Brand"; product and brand are sent unchanged.
        val event = SznEvent.createEvent(EVENT_PREINSTALLED_APP_START)
                .addParam("manufacturer", Build.MANUFACTURER.replace(" ", "_"))
                .addParam("model", Build.MODEL.replace(" ", "_"))
                .addParam("product", Build.PRODUCT)
                .addParam("brand", Build.BRAND)
        logEvent(event, false)
    }

    /**
     * Clients are called in list order on the calling thread; an exception from one stops the rest
     * from being called.
     */
    fun logEvent(event: SznBaseEvent, forceSend: Boolean) {
        clients.forEach {
            it.logEvent(event, forceSend)
        }
    }

    fun logEventStart(event: SznBaseEvent) {
        clients.forEach {
            it.logEventStart(event)
        }
    }

    fun logEventEnd(event: SznBaseEvent) {
        clients.forEach {
            it.logEventEnd(event)
        }
    }

    fun addSidListener(listener: SIDListener) {
        sidProvider.addSidListener(listener)
    }

    fun removeSidListener(listener: SIDListener) {
        sidProvider.removeSidListener(listener)
    }

    fun getSid() = sidProvider.sid

    fun getInstallId() = installId

    fun getAdvertisingId() = advertisingId

    /**
     * Returns an empty string until setInstallReferrer has stored a value.
     */
    fun getInstallReferrer() = preferences.getString(KEY_REFERRER, "") ?: ""

    fun setInstallReferrer(value: String) {
        preferences.edit().putString(KEY_REFERRER, value).apply()
    }

    /**
     * Kept in the older preferences file that also caches the advertising ID; -1 means no partner
     * ID has been set.
     */
    fun getPartnerId() = context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE)
            .getInt(KEY_PARTNER_ID, -1)

    fun setPartnerId(value: Int) {
        context.getSharedPreferences(PREFERENCE_OLD_WEBANAL, Context.MODE_PRIVATE)
                .edit().putInt(KEY_PARTNER_ID, value).apply()
    }

    companion object {

        const val EVENT_IMPRESS_PREFIX = "impress_"
        const val EVENT_DATA_STACK_TRACE = "stack_trace"
        const val EVENT_ERROR = "error"

        private const val PREFERENCE_SZN_STATS = "SznStatsPrefs"
        private const val PREFERENCE_OLD_WEBANAL = "webAnalPrefs"
        private const val LOGTAG = "SznStatsCore"
        private const val KEY_INSTALL_ID = "webAnalInstallId"
        private const val KEY_AAID = "webAnalAaid"
        private const val KEY_PARTNER_ID = "webAnalPartnerId"
        private const val KEY_REFERRER = "install_referrer"
        const val EVENT_PREINSTALLED_APP_START = "preinstalledAppStart"
    }
}
