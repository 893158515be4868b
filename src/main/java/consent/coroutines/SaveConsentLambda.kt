/*
 * Stores the consent locally, then remotely, and only afterwards reports success to the callback
 * on the main dispatcher; a null callback is skipped.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.model.Consent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CmpProvider.saveConsent(ctx: Context, consent: Consent) {
    addLocalConsent(ctx, consent)
    addRemoteConsent(ctx, consent)
    withContext(Dispatchers.Main) {
        (callback.get() as ICmpConsentCallback?)?.onConsentSuccess(consent)
    }
}
