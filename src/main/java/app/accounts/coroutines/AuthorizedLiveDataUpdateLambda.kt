/*
 * Checks the observed user's authorization on the IO dispatcher and stores the result in the live
 * data.
 */
package app.accounts.coroutines

import cz.obrirel.auth.AccountAuthorizedLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountAuthorizedLiveData.updateAccountAuthorizedSuspend() {
    try {
        val authStatus =
            withContext(Dispatchers.IO) { accountManager.isAccountAuthorized(observedUser) }
        setAuthorized(authStatus)
        // Set only after a successful check, so an exception leaves it unchanged.
        launched = true
    } catch (ignored: Exception) {
        ignored.toString()
    } finally {
        authorizationJob = null
    }
}
