/*
 * Deletes the consent from local storage, then remotely, in that order.
 */
package consent.coroutines

import android.content.Context
import cz.obrirel.cmp.CmpProvider
import cz.obrirel.cmp.model.Consent

suspend fun CmpProvider.removeConsent(ctx: Context, consent: Consent) {
    removeLocalConsent(ctx, consent)
    removeRemoteConsent(ctx, consent)
}
