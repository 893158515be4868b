package cz.obrirel.cmp

/**
 * Combines dialog lifecycle, link handling and consent results in one host-facing callback.
 */
interface ICmpCallback : ICmpDialogOverrideUrlLoadingCallback, ICmpConsentCallback {

	fun onCmpDialogError(errorCode: Int, errorMessage: String?)

	fun onCmpDialogShow()

	fun onCmpDialogHide(consentAgreed: Boolean)



	/**
	 * Does nothing by default.
	 */
	fun onCmpDialogMultipleViewsDisable() {
    }

	/**
	 * Does nothing by default.
	 */
	fun onCmpDialogShowDisable() {
	}
}
