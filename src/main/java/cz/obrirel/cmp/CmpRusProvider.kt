/*
 * Supplies consent for a user identified by an ID read from a CmpWrapInterceptor, fetching it over
 * the network and reconciling it with stored copies. getConsent requests the consent and its
 * items, adds locally stored consents and, if the fetch did not succeed cleanly, consents from
 * shared providers, then keeps the one with the latest lastUpdated time. The winner is written to
 * remote and local storage and returned as a list of zero or one element. The ID, interceptor,
 * service name and user agent are read from the wrapper once, at construction, and every request
 * uses them.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.content.Context
import android.content.pm.ProviderInfo
import android.os.Build

import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.request.BaseAuthRequest
import cz.obrirel.cmp.request.ConsentItemsRequest
import cz.obrirel.cmp.request.ConsentRequest
import cz.obrirel.cmp.request.NetworkIOException
import cz.obrirel.cmp.request.exception.CmpNetworkException

import consent.coroutines.showRusIdDialog

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch

class CmpRusProvider(act: Activity, val wrap: CmpWrapInterceptor, cb: ICmpConsentCallback?,
    cantShowDlg:Boolean=false,
    nextShowDlgTimeMs:Long= Cmp.NEXT_SHOW_DLG_TIME_MS) : CmpProvider(act, cb, cantShowDlg, nextShowDlgTimeMs) {

    internal val rusId:String? = wrap.getRusId()
    private val interceptor = wrap.interceptor
    private val serviceName = wrap.getServiceName()
    /**
     * Evaluated again on each call, so getUrlParams reports the login state at that moment rather
     * than the state at construction.
     */
    private val loginChecker: suspend () -> Boolean = { wrap.isUserAuthorized() }
    private val userAgent = wrap.getUserAgent()

    override fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider {
        // The copy keeps this provider's RUS id, interceptor and service name, and reports
        // the login state from this provider's wrapper.
        return CmpRusProvider(act, object: CmpWrapInterceptor(interceptor) {
            override fun getRusId(): String? {
                return rusId
            }

            override fun getServiceName() = serviceName

            override suspend fun getOAuthToken(): String? {
                return wrap.getOAuthToken()
            }

            override suspend fun isUserAuthorized(): Boolean {
                return wrap.isUserAuthorized()
            }

            override fun getUserAgent(): String {
                // The copy builds its own user agent from the OS release and the application's
                // package name instead of delegating to the wrapper.
                return "Android(" + Build.VERSION.RELEASE + ");" + act.getApplicationContext().packageName + ";2.1.3"
            }
        }, cb, cantShowDlg, nextShowDlgTimeMs)
    }

    @Throws(CmpNetworkException::class)
    override suspend fun getConsent(context: Context): List<Consent> {
        var consent: Consent? = null
        val cReq:BaseAuthRequest<Consent> = ConsentRequest(context,rusId,interceptor,serviceName,userAgent)
        val cItemsReq:ConsentItemsRequest = ConsentItemsRequest(context,rusId,interceptor,serviceName,userAgent)
        var exception:NetworkIOException? =null
        try {
            // Fetch consent
            var newConsent:Consent? = cReq.call().toList().firstOrNull()
            if (newConsent!=null){
                try {
                    // Fetch consent items
                    var newConsentItems = cItemsReq.call().toList().firstOrNull()
                    newConsent.consentItemList = newConsentItems
                    newConsent.rawItems= newConsentItems?.raw
                }catch (e:NetworkIOException){
                    // The consent is still assigned below, but this recorded exception later keeps
                    // it out of the candidates.
                    exception = e
                    // Can not get consent items
                }
            }
            consent = newConsent
        }catch (e:NetworkIOException){
            exception = e
            // Can not get user settings
        }

        val resultConsents = mutableListOf<Consent>()
        // Get locally stored consents
        resultConsents.addAll(getLocalConsents(context, rusId))

        // Try obtain favourite consent
        if (consent != null && exception == null) {
            resultConsents.add(consent)
        } else {
            // Try to obtain consent from shared storage
            for (provider: ProviderInfo in getConsentProvider(context)) {
                // Shared providers are consulted only when the network path gave no consent or
                // failed.
                resultConsents.addAll(getSharedConsent(context, provider, rusId))
            }
        }
        // For example, a local consent with timestamp 1000 and a fetched one with 2000 gives the
        // fetched one; an empty list gives null.
        var favouriteConsent = resultConsents.maxByOrNull { it.getTimestampFromDate(it.lastUpdated) }
        // Fall back to the newest SID consent when no consent was found and the request did not fail
        if (favouriteConsent == null && exception == null) {
            favouriteConsent = getConsentsForType(context, Consent.ConsentType.SID).maxByOrNull { it.getTimestampFromDate(it.lastUpdated) }?.newConsent(rusId, Consent.ConsentType.RUSID)
        }

        val result_consents = mutableListOf<Consent>()
        if (favouriteConsent != null){
            // Show the dialog when the fetched consent differs from an unexpired favourite
            if (favouriteConsent.expiration > Cmp.systemTimeSec && consent?.tcString != null && consent.tcString!=favouriteConsent.tcString) {
                maybeShowCmpDialog(context, favouriteConsent)
            }
            // Save result
            addRemoteConsent(context, favouriteConsent)
            // Saving happens even after a failed request, because a stored or shared consent can
            // still be the winner.
            addLocalConsent(context,favouriteConsent)
            result_consents.add(favouriteConsent)

        }
        else if (exception!=null){
            // If no source produced a consent and a request failed, the network error is thrown
            // instead of returning an empty list.
            throw CmpNetworkException(exception.message)
        }
        return result_consents
    }

    override fun getId(): String? {
        return rusId
    }

    override suspend fun getOauthToken():String?{
        return wrap.getOAuthToken()
    }

    override suspend fun getUrlParams():MutableList<String>{
        val out:MutableList<String> = mutableListOf()
        // With login, this gives three entries such as the RUSID type followed by "=" and the ID,
        // "service=" plus the name, and "loginStateColor=" plus the GREEN state.
        out.add(Consent.ConsentType.RUSID.type + "=" + rusId)
        out.add("service="+serviceName)
        val isLogin = loginChecker()
        val color = if (isLogin) Cmp.UserState.GREEN.state else Cmp.UserState.ORANGE.state
        out.add("loginStateColor="+color)
        return out
    }

    override suspend fun maybeShowCmpDialog(context: Context) {
        val id = rusId!!
        maybeShowDialog(context,id,Consent.ConsentType.RUSID)
    }

    override fun update(tcString: String?) {
        // If the context reference no longer yields a context, no dialog is shown.
        val ctx = ctxRef.get() ?: return
        // The dialog is started in a new coroutine, so update returns without waiting for it.
        launch {
            showRusIdDialog(ctx, tcString)
        }
    }

    companion object
}
