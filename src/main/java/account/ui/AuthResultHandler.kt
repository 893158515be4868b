/*
 * Callback for an asynchronous login result; kind picks the branch, where 0 reads the value as an
 * error and any other kind as a token passed on with the view model's app scopes.
 */
package account.ui

import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.token.Token

class AuthResultHandler(
    private val activity: SznAccountActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null value is ignored in both branches, while a value of the wrong type makes
                // the cast throw.
                val throwable = value as Throwable?
                if (throwable != null) {
                    activity.handleError(throwable)
                }
            }
            else -> {
                val token = value as Token?
                if (token != null) {
                    SznAccountActivity.onTokenObtained(
                        activity,
                        token,
                        activity.loginViewModel.appScopes
                    )
                }
            }
        }
    }
}
