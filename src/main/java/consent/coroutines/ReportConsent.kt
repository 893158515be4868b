/*
 * Forwards a non-null consent to the provider's ICmpConsentCallback; a null consent or an absent
 * callback makes invoke do nothing.
 */
package consent.coroutines

import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.model.Consent

class ReportConsent(
    private val provider: CmpProvider,
    private val consent: Consent?,
) {
    suspend operator fun invoke() {
        if (consent != null) {
            val callback = provider.callback.get() as ICmpConsentCallback?
            callback?.onConsentSuccess(consent)
        }
    }
}
