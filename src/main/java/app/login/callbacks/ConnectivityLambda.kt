/*
 * Two-mode callback: mode 0 reports whether a connectivity update is connected while the
 * fragment's page is not loading, and any other mode reloads the login page.
 */
package app.login.callbacks

import cz.obrirel.auth.app.login.LoginFragment
import cz.obrirel.auth.connectivity.ConnectivityInfo

class ConnectivityLambda(val fragment: LoginFragment, val mode: Int) :
    Function1<Any?, Any?> {
    override fun invoke(conn: Any?): Any? {
        when (mode) {
            0 -> {
                return (conn as ConnectivityInfo).connected && !fragment.pageLoading
            }
            else -> {
                fragment.loadLoginPage()
                return Unit
            }
        }
    }
}
