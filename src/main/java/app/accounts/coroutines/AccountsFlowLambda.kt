/*
 * Sends one initial Unit, registers scope-bound callbacks on the manager, then suspends until the
 * producer closes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.AccountsFlowCallbacks
import cz.obrirel.auth.SznAccountManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import t1.CallbackRemovalRunnable

suspend fun SznAccountManager.trackAccountsSuspend(
    scope: ProducerScope<Unit>
) {
    val callbacks = AccountsFlowCallbacks(scope)

    scope.trySend(Unit)

    addAccountManagerCallbacks(callbacks)

    // The removal runnable runs when the channel closes or the scope is cancelled.
    scope.awaitClose(CallbackRemovalRunnable(this, callbacks, 8))
}
