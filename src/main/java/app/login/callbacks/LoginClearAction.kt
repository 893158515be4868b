/*
 * RxJava Action that drops the fragment's stored connectivity subscription reference by setting it
 * to null.
 */
package app.login.callbacks

import cz.obrirel.auth.app.login.LoginFragment
import io.reactivex.functions.Action

class LoginClearAction(val loginFragment: LoginFragment) : Action {
    override fun run() {
        loginFragment.connectivityDisposable = null
    }
}
