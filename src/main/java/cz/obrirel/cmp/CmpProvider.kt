/*
 * Handles consent for one activity at a time: it stores consents in ConsentDatabase, copies them
 * into the content providers returned by getConsentProvider, shows a web-based consent dialog and
 * reacts to consent changes reported by a content observer. check(act, cb) first runs cancel(),
 * then rebinds the activity and callback, registers the observer and launches
 * consentCheckCoroutine as the tracked job. The dialog is built in showCmpDialog and displayed,
 * closed or reported through the web view callback methods showDialog, onConsentSuccess,
 * closeDialog and errorDialog. The cancelled flag, dialog, job and weak references are shared by
 * all of these, and onStop or cancel() resets them.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import consent.coroutines.HideDialogTask
import consent.coroutines.LogDialogViewTask
import consent.coroutines.LogSuccessDialogTask
import consent.coroutines.MaybeShowDialogTask
import consent.coroutines.NotifyConsentError
import consent.coroutines.NotifyConsentSuccess
import consent.coroutines.ReportConsent
import consent.coroutines.deleteConsentDialogView
import consent.coroutines.fetchLatestConsent
import consent.coroutines.logDialogSuccess
import consent.coroutines.removeConsent as removeConsentTask
import consent.coroutines.saveConsent
import cz.obrirel.cmp.db.ConsentDatabase
import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.model.Consent.ConsentType
import cz.obrirel.cmp.provider.ConsentObserver
import cz.obrirel.cmp.provider.ConsentProvider
import cz.obrirel.cmp.provider.IConsentObserver
import cz.obrirel.cmp.request.exception.CmpNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext

/**
 * nextShowDlgTimeMs is the window in milliseconds during which a recorded dialog view counts as
 * recent in checkMultipleViews.
 */
abstract class CmpProvider(act: Activity,
                           cb: ICmpConsentCallback?,
                           val cantShowDlg: Boolean = false,
                           val nextShowDlgTimeMs: Long)
    : BaseCmpProvider(),
    CoroutineScope,
    IConsentObserver,
    ICmpDialogConsentCallback,
    DefaultLifecycleObserver {
    abstract fun getId(): String?

    var job: Job? = null
    var dialog: AlertDialog? = null
    /**
     * Weak references let the activity and callback be collected while this provider lives on;
     * every use goes through get() and skips the work when it returns null.
     */
    var ctxRef = WeakReference<Context>(act)
    var callback = WeakReference<ICmpConsentCallback>(cb)
    /**
     * Read by showCmpDialog and showDialog so that no dialog is built or shown after cancel().
     */
    private var cancelled = AtomicBoolean(false)

    /**
     * Only an AppCompatActivity exposes a lifecycle here; for other activities onStop never
     * reaches this provider.
     */
    init {
        (act as? AppCompatActivity)?.lifecycle?.addObserver(this)
    }

    /**
     * The getter runs on every access, so each launch gets a new parent Job; cancelling one
     * coroutine leaves the others running, and only the job kept by check() is cancelled in
     * cancel().
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    open suspend fun getUrlParams(): List<String> = ArrayList()

    open fun update(tcString: String?) {
    }

    fun getLocalConsents(context: Context, id: String?): List<Consent> {
        // A null id, or a DAO lookup that finds nothing, yields an empty list; otherwise the
        // single entity is converted through getConsents(list).
        return id?.let { ConsentDatabase.getInstance(context).consentDao().getConsent(it) }
                ?.let { getConsents(listOf(it)) }
                ?: emptyList()
    }

    /**
     * Acts as an upsert: an insert result of -1 is taken as a conflict, and the row is updated
     * instead. A consent with no entity form is not written.
     */
    fun addLocalConsent(context: Context, consent: Consent) {
        consent.toConsentEntity()?.let {
            val dao = ConsentDatabase.getInstance(context).consentDao()
            if (dao.insert(it) == -1L) {
                dao.update(it)
            }
        }
    }

    /**
     * Returns the DAO update result, or -1 when the consent has no entity form.
     */
    fun updateLocalConsent(context: Context, consent: Consent): Int =
        consent.toConsentEntity()?.let { ConsentDatabase.getInstance(context).consentDao().update(it) }
            ?: -1

    fun removeLocalConsent(context: Context, consent: Consent) {
        ConsentDatabase.getInstance(context).consentDao().delete(consent.id)
    }

    fun addRemoteConsent(context: Context, consent: Consent) {
        val consentVal = consent.toConsentValue()
        val providers = getConsentProvider(context)
        providers.forEach {
            // Exceptions are swallowed for each provider, so one failing provider does not stop
            // the rest of the loop.
            try {
                val uri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .path("consents")
                    .authority(it.authority)
                    .build()

                context.contentResolver?.insert(uri, consentVal)?.run {
                    if (this.lastPathSegment == (-1).toString()) {
                        updateRemoteConsent(context, consent)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    fun updateRemoteConsent(context: Context, consent: Consent) {
        val consentVal = consent.toConsentValue()
        val providers = getConsentProvider(context)

        providers.forEach {
            try {
                val uri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .path("consent")
                    .authority(it.authority)
                    .build()

                context.contentResolver?.update(uri, consentVal, null, null)
            } catch (e: Exception) {

            }
        }
    }

    fun removeRemoteConsent(context: Context, consent: Consent) {
        val providers = getConsentProvider(context)
        providers.forEach {
            try {
                val uri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .path("consent")
                    .appendPath(consent.id)
                    .authority(it.authority)
                    .build()

                context.contentResolver?.delete(uri, null, null)
            } catch (e: Exception) {

            }
        }
    }

    fun registerObserver(context: Context) {
        val consentObserverComponent = ComponentName(
            context,
            ConsentProvider::class.java.name
        )

        // If the ConsentProvider component is not declared in this package, the lookup fails, info
        // is null and no observer is registered.
        val info: ProviderInfo? = try {
            context.packageManager.getProviderInfo(consentObserverComponent, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

        info?.apply {
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority)
                .path("consent")
                .build()

            val handler = Handler(Looper.getMainLooper())
            // The observer is registered on the main looper so onChange runs on the main thread;
            // notifyForDescendants is true so per-id child uris under "consent" are reported too.
            // The observer of the previous registration, by this or an earlier provider, goes first.
            consentObserver?.let { context.contentResolver?.unregisterContentObserver(it) }
            context.contentResolver?.registerContentObserver(uri, true,
                ConsentObserver(
                    authority,
                    this@CmpProvider,
                    handler
                ).also { consentObserver = it }
            )
        }
    }

    @Throws(CmpNetworkException::class)
    open suspend fun getConsent(context: Context): List<Consent> = emptyList()

    open suspend fun getOauthToken(): String? = null

    abstract fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider

    /**
     * A null activity counts as dead, so a dialog with no owner activity is never shown or
     * dismissed.
     */
    fun isActivityDead(act: Activity?) = act == null || act.isFinishing || act.isDestroyed

    // true when a dialog view for this id was recorded within the last nextShowDlgTimeMs
    private suspend fun checkMultipleViews(context: Context, id: String): Boolean {
        // Deletes view records older than now minus nextShowDlgTimeMs before querying.
        ConsentDatabase.getInstance(context)
            .consentDlgViewsDao()
            .clearOldView(System.currentTimeMillis() - nextShowDlgTimeMs)

        val viewedRecently = ConsentDatabase.getInstance(context)
            .consentDlgViewsDao()
            .get(id, 0)
            ?.filter { it.openTmp + nextShowDlgTimeMs > System.currentTimeMillis() }
            ?.isNotEmpty()
            ?: false
        return viewedRecently
    }

    fun logSuccessDialog(context: Context, dialogHash: Int, tcString: String?) {
        // Fire-and-forget; the result of the task is not awaited.
        launch { LogSuccessDialogTask(context, dialogHash, tcString)() }
    }

    internal suspend fun notifyConsentError(error: CmpNetworkException) {
        // The error is passed to the task inside an ObjectRef holder.
        NotifyConsentError(this, Ref.ObjectRef<CmpNetworkException>().apply { element = error })()
    }

    internal suspend fun notifyConsentSuccess(consent: Consent) {
        NotifyConsentSuccess(this, Ref.ObjectRef<Consent>().apply { element = consent })()
    }

    internal suspend fun applyLatestConsent(consent: Consent?) {
        ReportConsent(this, consent)()
    }

    internal suspend fun showCmpDialog(context: Context, id: String, type: ConsentType,
                                      tcString: String?, manualOpen: Boolean) {
        // A cancelled provider only clears its state and builds nothing.
        if (cancelled.get()) {
            cancel()
            return
        }
        // Example: params ["a=1"], tcString "X" and manualOpen true give
        // CMP_BE_URL?a=1&tcString=X&manualOpen; with no params the bare URL is loaded.
        val params = ArrayList<String>()
        params.addAll(getUrlParams())
        if (tcString != null) {
            params.add("tcString=$tcString")
        }
        if (manualOpen) {
            params.add("manualOpen")
        }
        val url = StringBuilder()
        url.append(Cmp.CMP_BE_URL)
        if (params.isNotEmpty()) {
            url.append("?" + params.joinToString("&"))
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_cmp_layout, null)
        val builder = AlertDialog.Builder(context, R.style.CmpDialog)
        builder.setView(view)
        val webView = view?.findViewById<CmpWebView>(R.id.cmpWebview)
        // The web view keeps only a weak reference to this provider, which receives its dialog
        // callbacks.
        webView?.callback = WeakReference(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        cookieManager.flush()
        // A null token from the default getOauthToken is passed through unchanged.
        webView?.oauthToken = getOauthToken()
        webView?.loadUrl(url.toString())
        // The dialog is only created here; showDialog displays it.
        dialog = builder.create()
        (ctxRef.get() as? Activity)?.let { dialog?.setOwnerActivity(it) }
        // The user cannot dismiss the dialog by touching outside it or pressing back; only
        // closeDialog, cancelDialog or cancel removes it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    fun check() {
        // The stored job is what isActive and cancel() inspect.
        job = launch { consentCheckCoroutine() }
    }

    fun isActive(): Boolean {
        // True while the check coroutine runs or the dialog is on screen.
        return job?.isActive == true || dialog?.isShowing == true
    }

    fun cancel() {
        // A fresh AtomicBoolean is assigned rather than set, so the field is replaced;
        // showCmpDialog and showDialog read it to refuse work after cancellation, until
        // check(act, cb) resets it to false.
        cancelled = AtomicBoolean(true)
        // Passing true deletes the recorded dialog view instead of marking it hidden.
        clearDialog(true)
        job?.run {
            if (isActive) cancel()
        }
        (ctxRef.get() as? AppCompatActivity)?.lifecycle?.removeObserver(this)
        job = null
        callback = WeakReference(null)
    }

    fun cancelDialog() {
        clearDialog(true)
    }

    suspend fun maybeShowDialog(context: Context, id: String,
                                type: ConsentType, tcString: String? = null,
                                manualOpen: Boolean = false) {
        // The view lookup runs on the caller's dispatcher; only the task runs on the main thread,
        // where dialog work must happen.
        val viewedRecently = checkMultipleViews(context, id)
        withContext(Dispatchers.Main) {
            MaybeShowDialogTask(this@CmpProvider, viewedRecently, manualOpen, context, id, type, tcString)()
        }
    }

    suspend fun maybeShowCmpDialog(context: Context, consent: Consent) {
        // Uses the defaults for manualOpen, so this path always counts as a non-manual open.
        maybeShowDialog(context, consent.id, consent.type, consent.tcString)
    }

    open suspend fun maybeShowCmpDialog(context: Context) {}

    override fun onChange(selfChange: Boolean, consentId: String) {
        // Notifications arriving after the context has been collected are dropped.
        val context = ctxRef.get() ?: return
        // Changes this process caused itself are not fetched again.
        if (!selfChange) {
            launch { fetchLatestConsent(context, consentId) }
        }
    }

    override fun onConsentSuccess(url: String?, data: String?) {
        val consent = try {
            val uri = Uri.parse(url)
            val queryNames = uri.queryParameterNames
            // rusId is checked before sid. Example: ?sid=abc&manualOpen gives type SID, id "abc"
            // and manualOpen true.
            val (type, id) = when {
                queryNames.contains("rusId") -> Pair(ConsentType.RUSID, uri.getQueryParameter("rusId"))
                queryNames.contains("sid") -> Pair(ConsentType.SID, uri.getQueryParameter("sid"))
                else -> Pair(null, null)
            }
            val manualOpen = queryNames.contains("manualOpen")
            // Null data, or a missing id or type, throws a NullPointerException that is caught and
            // yields null. JSON without a "value" object also yields null.
            JSONObject(data!!).let {
                it.optJSONObject("value")?.let { valueJson ->
                    Consent(valueJson, id!!, type!!, manualOpen)
                }
            }
        } catch (e: JSONException) {
            null
        } catch (e: NullPointerException) {
            null
        }
        try {
            consent?.run {
                // Saved only while the context is still reachable.
                ctxRef.get()?.let { launch { saveConsent(it, consent) } }
            }
        } catch (e: JSONException) {
        } catch (e: NullPointerException) {
        }

        consent?.let {
            launch { logDialogSuccess(it) }
        }

        // Runs even when parsing failed, so the callback still receives onCmpDialogHide(true).
        closeDialog(true)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Leaving the activity tears down the dialog, the job and the observer, and no new dialog
        // is shown until check(act, cb) runs again.
        cancel()
    }

    override fun closeDialog(consetAgreed: Boolean) {
        // An agreed close keeps the view record through HideDialogTask, and any other close
        // deletes it.
        clearDialog(!consetAgreed)
        (callback.get() as? ICmpCallback)?.onCmpDialogHide(consetAgreed)
    }

    override fun errorDialog(errorCode: Int, errorMessage: String?) {
        (callback.get() as? ICmpCallback)?.onCmpDialogError(errorCode, errorMessage)
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        // With no such callback, false lets the web view load the url itself.
        return (callback.get() as? ICmpDialogOverrideUrlLoadingCallback)?.shouldOverrideUrlLoading(url)
            ?: false
    }

    override fun showDialog(url: String?) {
        // A dialog created before cancellation is removed instead of being shown.
        if (cancelled.get()) {
            cancelDialog()
            return
        } else {
            if (!isActivityDead(dialog?.ownerActivity)) {
                dialog?.show()
                (callback.get() as? ICmpCallback)?.onCmpDialogShow()
                ctxRef.get()?.let { persistentContext ->
                    dialog?.let {
                        try {
                            val queryParameterNames = Uri.parse(url).queryParameterNames
                            val manualOpen = queryParameterNames.contains("manualOpen")
                            if (!manualOpen) { // if dialog was opened manually, don't save this view
                                // clearDialog later identifies this view record by the same dialog
                                // hashCode.
                                val dialogHash = dialog?.hashCode() ?: 0
                                launch { LogDialogViewTask(manualOpen, getId().orEmpty(), dialogHash, null, persistentContext)() }
                            }
                        } catch (e: NullPointerException) {
                        }
                    }
                }
            }
        }
    }

    fun check(act: Activity, cb: ICmpConsentCallback) {
        // The previous activity's observer, job and dialog are dropped before binding to the new
        // activity, so several observers never run in parallel; the new check is not cancelled.
        cancel() // cancel switch to other activity -> several parallel observers
        // Resets the flag that cancel() set just above, so this new check can show dialogs.
        cancelled = AtomicBoolean(false)
        ctxRef = WeakReference(act)
        callback = WeakReference(cb)
        (ctxRef.get() as? AppCompatActivity)?.lifecycle?.addObserver(this@CmpProvider)
        // Registration replaces the single shared observer held in the companion object.
        registerObserver(act)
        check()
    }

    fun clearDialog(cancel: Boolean) {  // cancel -> remove else -> hide
        // Dismissing is skipped when the owner activity is gone, but the view record is still
        // deleted or hidden.
        if (!isActivityDead(dialog?.ownerActivity)) {
            dialog?.dismiss()
        }

        ctxRef.get()?.let { persistentContext ->
            dialog?.let { shownDialog ->
                val id = shownDialog.hashCode()
                if (cancel) launch { deleteConsentDialogView(persistentContext, id) }
                else launch { HideDialogTask(persistentContext, id)() }
            }
        }
        // Clearing the field makes isActive report false and lets the next showCmpDialog build a
        // new dialog.
        dialog = null
    }

    fun removeConsent(context: Context, consent: Consent) {
        launch { removeConsentTask(context, consent) }
    }

    fun getConsents(context: Context, id: String): List<Consent> =
        getLocalConsents(context, id).let {
            if (it.isEmpty()) {
                getConsentProvider(context).flatMap { provider ->
                    getSharedConsent(context, provider, id)
                }
            } else it
        }

    fun getConsentsForType(context: Context, type: ConsentType): List<Consent> =
        getLocalConsentsForType(context, type).let {
            if (it.isEmpty()) {
                getConsentProvider(context).flatMap { provider ->
                    getAllSharedConsent(context, provider).filter { consent ->
                        consent.type == type
                    }
                }
            } else it
        }

    companion object {
        /** The one registered consent observer; each registration replaces it. */
        private var consentObserver: ConsentObserver? = null
    }
}
