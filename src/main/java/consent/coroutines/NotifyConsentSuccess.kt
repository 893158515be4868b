/*
 * Hands the consent currently in consentHolder to the provider's callback, read at invoke time. It
 * returns Unit when delivered and null when the callback is absent.
 */
package consent.coroutines

import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.model.Consent
import kotlin.jvm.internal.Ref

class NotifyConsentSuccess(
    private val provider: CmpProvider,
    private val consentHolder: Ref.ObjectRef<Consent>,
) {
    suspend operator fun invoke(): Unit? {
        return (provider.callback.get() as ICmpConsentCallback?)?.onConsentSuccess(
            consentHolder.element,
        )
    }
}
