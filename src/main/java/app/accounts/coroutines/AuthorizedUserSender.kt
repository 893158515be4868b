/*
 * Asks the account manager whether the user is authorized and offers the user or null to the
 * producer channel with trySend, which does not suspend.
 */
package app.accounts.coroutines

import android.util.Log
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import kotlinx.coroutines.channels.ProducerScope

internal class AuthorizedUserSender(private val manager: SznAccountManager, private val user: SznUser, private val scope: ProducerScope<SznUser?>) {
    /**
     * Sends the user if it is authorized, otherwise sends null.
     */
    suspend fun sendAuthorizedUser() {
        // An exception from either the check or the send is logged under the same tag and not
        // rethrown.
        try {
            val isAuthorized = manager.isAccountAuthorized(user)
            try {
                scope.trySend(if (isAuthorized) user else null)
            } catch (e: Exception) {
                Log.e("SznAccountManagerKtx", e.toString())
            }
        } catch (e: Exception) {
            Log.e("SznAccountManagerKtx", e.toString())
        }
    }

}
