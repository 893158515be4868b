package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.WatchedUserCallbacks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class AuthorizedUserFlow(private val manager: SznAccountManager, private val user: SznUser) {
    /**
     * Sends the user right away and, while the channel is active, registers callbacks watching it.
     * Then sends the user again if it is authorized, or null otherwise.
     * The callbacks are removed when the channel closes.
     */
    suspend fun collect(collector: ProducerScope<SznUser?>) {
        // Built before the first send so the same instance is later added and removed.
        val callbacks = WatchedUserCallbacks(user, collector)

        // The user is emitted before its authorization is known, so collectors first see it
        // unchecked.
        collector.trySend(user)

        // Skips registering callbacks when the collector was already cancelled, since awaitClose
        // would remove them at once.
        if (collector.isActive) {
            manager.addAccountManagerCallbacks(callbacks)
        }

        // The authorization check runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            AuthorizedUserSender(manager, user, collector).sendAuthorizedUser()
        }

        // Suspends until the channel closes, then unregisters the callbacks added above.
        return collector.awaitClose { manager.removeAccountManagerCallbacks(callbacks) }
    }
}
