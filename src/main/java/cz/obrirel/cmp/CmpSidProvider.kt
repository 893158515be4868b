/*
 * Supplies consent for a fixed SID without any network request, using only locally stored consents
 * and those from the providers returned by getConsentProvider. getConsent takes the newest of
 * these by lastUpdated. If that one is missing or not locked, it is replaced by a copy of the
 * stored RUSID consent, but only when exactly one exists. The chosen consent is saved locally and
 * remotely and returned as a list of zero or one element.
 */
package cz.obrirel.cmp

import android.app.Activity
import android.content.Context
import android.content.pm.ProviderInfo

import cz.obrirel.cmp.model.Consent

import consent.coroutines.showSidDialog

import kotlinx.coroutines.launch

class CmpSidProvider(act: Activity, val sid: String, cb: ICmpConsentCallback?,
    cantShowDlg:Boolean=false,
    nextShowDlgTimeMs:Long= Cmp.NEXT_SHOW_DLG_TIME_MS) : CmpProvider(act, cb, cantShowDlg, nextShowDlgTimeMs) {
    override fun createFrom(act: Activity, cb: ICmpConsentCallback): CmpProvider {
        return CmpSidProvider(act, sid, cb, cantShowDlg, nextShowDlgTimeMs)
    }

    override suspend fun getConsent(context: Context): List<Consent> {
        val resultConsents = mutableListOf<Consent>()
        resultConsents.addAll(getLocalConsents(context, sid))

        // Try to obtain consent from shared storage
        for (provider: ProviderInfo in getConsentProvider(context)) {
            resultConsents.addAll(getSharedConsent(context, provider, sid))
        }

        // Pick the newest consent
        var favouriteConsent = resultConsents.maxByOrNull { it.getTimestampFromDate(it.lastUpdated) }
        // A locked consent is kept as found, while an unlocked or missing one may be replaced by a
        // RUSID copy.
        if (favouriteConsent == null || !favouriteConsent.lock){
            // Try duplicate consent from RUSID storage
            val rusidConsents = getConsentsForType(context,Consent.ConsentType.RUSID)
            // With zero or several RUSID consents no copy is made, so there is no guessing between
            // users.
            if (rusidConsents.size==1){
                val rusid = rusidConsents.firstOrNull()
                if (rusid != null)
                    // The copy takes this provider's SID and the SID type.
                    favouriteConsent = rusid.newConsent(sid,Consent.ConsentType.SID,true)
            }
        }

        val result_consents = mutableListOf<Consent>()
        if (favouriteConsent != null){
            addLocalConsent(context,favouriteConsent)
            addRemoteConsent(context, favouriteConsent)
            result_consents.add(favouriteConsent)
        }
        return result_consents
    }

    override fun getId(): String {
        return sid
    }

    override suspend fun getUrlParams(): MutableList<String> {
        return mutableListOf(Consent.ConsentType.SID.type + "=" + sid)
    }

    override suspend fun maybeShowCmpDialog(context: Context) {
        maybeShowDialog(context,sid,Consent.ConsentType.SID)
    }

    override fun update(tcString: String?) {
        val ctx = ctxRef.get() ?: return
        // The dialog runs in a new coroutine, so update returns at once; a context reference that
        // no longer yields a context skips it.
        launch {
            showSidDialog(ctx, tcString)
        }
    }

    companion object
}
