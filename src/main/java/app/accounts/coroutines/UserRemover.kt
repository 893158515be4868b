/*
 * Delegates to the account manager's internal access-token invalidation for the given user.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal class UserRemover(private val manager: SznAccountManager, private val user: SznUser) {
    suspend fun remove() {
        manager.invalidateAccessTokenInternal(user)
    }
}
