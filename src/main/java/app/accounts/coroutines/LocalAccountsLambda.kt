/*
 * Lists the local accounts of the provider's account manager, making the call on the main
 * dispatcher.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountContentProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SznAccountContentProvider.LocalAccountsLambda() =
    withContext(Dispatchers.Main) {
        accountManager.getLocalAccounts()
    }
