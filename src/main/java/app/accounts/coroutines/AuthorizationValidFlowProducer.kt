/*
 * Feeds a producer channel with a user's authorization state. It first sends true, registers
 * AuthorizationCallbacks built from the user and this producer scope, and then sends the result of
 * isAccountAuthorized, read on the IO dispatcher. The channel stays open until the collector
 * closes or cancels it, and at that point the callbacks are removed again.
 */
package app.accounts.coroutines

import android.util.Log
import cz.obrirel.auth.AuthorizationCallbacks
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class AuthorizationValidFlowProducer(
    private val manager: SznAccountManager,
    private val user: SznUser,
) {

    suspend operator fun ProducerScope<Boolean>.invoke() {
        Objects.toString(user)

        val callbackObject = AuthorizationCallbacks(user, this)
        trySend(true)
        // Callbacks are registered only if the producer is still active, so a scope that is
        // already cancelled never attaches to the manager.
        if (isActive) {
            manager.addAccountManagerCallbacks(callbackObject)
        }
        withContext(Dispatchers.IO) {
            try {
                val authorized = manager.isAccountAuthorized(user)
                user.accountName
                trySend(authorized)
            } catch (ex: Exception) {
                // If the check fails, the exception is only logged, and collectors see just the
                // initial true.
                Log.e(LOG_TAG, ex.toString())
            }
        }

        awaitClose {
            manager.removeAccountManagerCallbacks(callbackObject)
        }
    }

    private companion object {
        private const val LOG_TAG = "SznAccountManagerKtx"
    }
}
