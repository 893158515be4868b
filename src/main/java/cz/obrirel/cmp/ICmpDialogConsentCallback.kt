/*
 * CmpWebView calls errorDialog and shouldOverrideUrlLoading on this; closeDialog defaults
 * consentAgreed to true.
 */
package cz.obrirel.cmp

interface ICmpDialogConsentCallback {

    fun showDialog(url: String?)

    fun closeDialog(consentAgreed: Boolean = true)

    fun errorDialog(errorCode: Int, errorMessage: String?)

    fun onConsentSuccess(url: String?, data: String?)

    fun shouldOverrideUrlLoading(url: String?): Boolean

}
