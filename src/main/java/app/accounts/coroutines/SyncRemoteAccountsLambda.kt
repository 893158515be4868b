/*
 * Runs the manager's remote account sync in the given mode on the main dispatcher and suspends
 * until it finishes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountContentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SznAccountContentProvider.SyncRemoteAccountsLambda(
    syncMode: Int,
): Unit = withContext(Dispatchers.Main) {
    accountManager.syncRemoteAccounts(
        syncMode,
    )
}
