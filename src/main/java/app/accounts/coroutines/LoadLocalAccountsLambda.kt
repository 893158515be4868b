/*
 * Returns the manager's local account set straight from getLocalAccountsIntern, with no further
 * processing.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.remoteaccounts.LocalAccountSet

internal suspend fun LoadLocalAccountsLambda(manager: SznAccountManager): LocalAccountSet {
    return manager.getLocalAccountsIntern()
}
