/*
 * Callback contract for login outcomes: success with the user, an error with its message, or
 * cancellation; success and error also carry optional extras.
 */
package cz.obrirel.auth

import android.os.Bundle

interface SznAccountListener {
    /**
     * Called when the user has been successfully logged in.
     */
    fun onUserLoggedIn(user: SznUser, loginExtras: Bundle?)

    /**
     * Called when some error has happened during login of user.
     * @param errorMessage what error has happened during login
     * @param loginExtras extras from browser
     */
    fun onLoginError(errorMessage: String, loginExtras: Bundle?)

    /**
     * Called when user cancels login.
     */
    fun onCancel()
}
