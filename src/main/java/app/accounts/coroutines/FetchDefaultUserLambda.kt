/*
 * Builds an SznUser from the stored default account's name and id, or returns null if there is
 * none.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal suspend fun FetchDefaultUserLambda(manager: SznAccountManager): SznUser? {
    return manager.accountStorage.getDefaultAccount()?.let { SznUser(it.accountName, it.userId) }
}
