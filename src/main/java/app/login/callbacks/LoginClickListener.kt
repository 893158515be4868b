/*
 * Click listener with two modes: mode 0 reloads the login page, and any other mode forwards to the
 * activity's back-press dispatcher.
 */
package app.login.callbacks

import android.view.View
import cz.obrirel.auth.app.login.LoginFragment

class LoginClickListener(val fragment: LoginFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                fragment.loadLoginPage()
            }
            else -> {
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
    }
}
