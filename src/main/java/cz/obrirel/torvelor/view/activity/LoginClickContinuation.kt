/*
 * Routes a login-button click: when the listener requires full authentication and
 * BaseAuthRequest.fullAuth is not true, re-login runs for the profile's user; otherwise the
 * ordinary logged-in click proceeds.
 */
package cz.obrirel.torvelor.view.activity

import android.view.View

import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.model.SznUserProfile

class LoginClickContinuation(
    val listener: DetailActivity.LoginClickButtonListener,
    val view: View,
    val profile: SznUserProfile
) {
    fun execute() {
        // A null fullAuth counts as false here.
        val areEqual = BaseAuthRequest.fullAuth == true
        if (!areEqual && listener.requireFullAuth) {
            listener.onReLogin(view, profile.user)
        } else {
            listener.onLoggedClick(view)
        }
    }
}
