/*
 * Maps a login result onto one of three callbacks. Cancelled and Error are reported at once.
 * LoggedIn launches a coroutine on the given scope that first sets the user as the default account
 * and then calls the success callback. Each callback is held as a State and read through value
 * only at call time, so the latest lambda is the one that runs.
 */
package app.onboarding.compose

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import cz.obrirel.auth.LoginActivityResult
import cz.obrirel.auth.SznAccountManager

class LoginResultHandler(
    private val onCancelled: State<() -> Unit>,
    private val onError: State<(Throwable) -> Unit>,
    private val scope: CoroutineScope,
    private val accountManager: SznAccountManager,
    private val callback: State<(LoginActivityResult.LoggedIn) -> Unit>
) : Function1<LoginActivityResult, Unit> {

    override fun invoke(loginActivityResult: LoginActivityResult) {
        // A result that is none of these three falls through every branch, and then no callback
        // runs.
        if (loginActivityResult == LoginActivityResult.Cancelled) {
            onCancelled.value.invoke()
        }
        else if (loginActivityResult is LoginActivityResult.Error) {
            onError.value.invoke(loginActivityResult.error)
        }
        else if (loginActivityResult is LoginActivityResult.LoggedIn) {
            scope.launch {
                // The returned Result is not checked; the callback runs either way.
                accountManager.setDefaultAccount(loginActivityResult.user)
                callback.value.invoke(loginActivityResult)
            }
        }
    }
}
