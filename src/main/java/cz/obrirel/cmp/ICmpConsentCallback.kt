/*
 * Receives either the resulting Consent or an error message.
 */
package cz.obrirel.cmp

import cz.obrirel.cmp.model.Consent

interface ICmpConsentCallback {

	fun onConsentSuccess(consent: Consent)

	fun onConsentError(message: String)

}
