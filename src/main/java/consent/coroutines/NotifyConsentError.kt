/*
 * Passes the held error's message to the provider's onConsentError, with an empty string for a
 * null message. It returns null when no callback is set, and any callback that is not an
 * ICmpConsentCallback makes the cast throw.
 */
package consent.coroutines

import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.ICmpConsentCallback
import cz.obrirel.cmp.request.exception.CmpNetworkException
import kotlin.jvm.internal.Ref

class NotifyConsentError(
    private val provider: CmpProvider,
    private val errorHolder: Ref.ObjectRef<CmpNetworkException>,
) {
    suspend operator fun invoke(): Unit? {
        val callback = provider.callback.get() as ICmpConsentCallback?
        return callback?.let {
            val errorMessage = errorHolder.element.message
            it.onConsentError(errorMessage ?: "")
        }
    }
}
