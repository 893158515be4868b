package cz.obrirel.cmp

import android.app.Activity
import android.app.Application

/**
 * Entry of the consent module: the application registers it once (with), activities start a
 * consent check for a SID or a logged-in user (init), and the settings reopen the dialog (update*).
 */
object Cmp {

    /** The consent dialog page that CmpWebView loads; settable so that runs can point it elsewhere. */
    var CMP_BE_URL = "https://cmp.example/"

    /** A dialog viewed within this window is not shown again automatically. */
    const val NEXT_SHOW_DLG_TIME_MS = 24 * 60 * 60 * 1000L

    val systemTimeSec: Long get() = System.currentTimeMillis() / 1000

    enum class UserState(val state: String) {
        GREEN("green"),
        ORANGE("orange")
    }

    private var provider: CmpProvider? = null

    fun with(application: Application) {
        application.registerActivityLifecycleCallbacks(ActivityLifecycleHandler(application))
    }

    fun init(activity: Activity, sid: String, callback: ICmpConsentCallback, reset: Boolean = false) =
        start(CmpSidProvider(activity, sid, callback, reset), activity)

    fun init(activity: Activity, wrap: CmpWrapInterceptor, callback: ICmpConsentCallback, reset: Boolean = false) =
        start(CmpRusProvider(activity, wrap, callback, reset), activity)

    /**
     * The new provider, made for this activity, starts its check; check(activity, callback) is not
     * used, as the provider is already bound to this activity.
     */
    private fun start(newProvider: CmpProvider, activity: Activity) {
        provider?.cancel()
        provider = newProvider
        newProvider.registerObserver(activity)
        newProvider.check()
    }

    /** Checks the consent again for the activity that came to the front, with a provider made for it. */
    fun checkCmp(activity: Activity, callback: ICmpConsentCallback?) {
        val current = provider ?: return
        if (callback != null && !current.isActive()) {
            start(current.createFrom(activity, callback), activity)
        }
    }

    fun updateSIDCmp(activity: Activity, sid: String, tcString: String?, callback: ICmpConsentCallback) =
        update(CmpSidProvider(activity, sid, callback), tcString)

    fun updateRUSCmp(activity: Activity, wrap: CmpWrapInterceptor, tcString: String?, callback: ICmpConsentCallback) =
        update(CmpRusProvider(activity, wrap, callback), tcString)

    private fun update(newProvider: CmpProvider, tcString: String?) {
        provider?.cancel()
        provider = newProvider
        newProvider.update(tcString)
    }
}
