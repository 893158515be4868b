/*
 * Clears the login WebView's back history, then reloads the login page.
 */
package app.login.callbacks

import cz.obrirel.auth.app.login.LoginFragment

internal suspend fun LoginFragment.InitMediaMapBlock() {
    binding?.webView?.clearHistory()
    loadLoginPage()
}
