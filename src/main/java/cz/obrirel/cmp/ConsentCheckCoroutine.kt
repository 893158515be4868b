/*
 * Loads the first stored consent. A network error is reported on the main thread. A missing or
 * expired consent leads to maybeShowCmpDialog, and a current one is reported as success on the
 * main thread. Other exceptions propagate.
 */
package cz.obrirel.cmp

import cz.obrirel.cmp.model.Consent
import cz.obrirel.cmp.request.exception.CmpNetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CmpProvider.consentCheckCoroutine() {
	val ctx = this.ctxRef.get() ?: return
	var consent: Consent? = null
	var error: CmpNetworkException? = null
	try {
		consent = getConsent(ctx).firstOrNull()
	} catch (e: CmpNetworkException) {
		error = e
	}
	if (error != null) {
		withContext(Dispatchers.Main) {
			notifyConsentError(error)
		}
	} else {
		if (consent != null) {
			// With expiration 100, a time of 150 shows the dialog, while a time of exactly 100
			// still counts as valid.
			if (consent.expiration < Cmp.systemTimeSec) {
				maybeShowCmpDialog(ctx, consent)
			} else {
				withContext(Dispatchers.Main) {
					notifyConsentSuccess(consent)
				}
			}
		} else {
			maybeShowCmpDialog(ctx)
		}
	}
}
