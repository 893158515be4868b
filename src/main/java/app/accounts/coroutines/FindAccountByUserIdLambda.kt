/*
 * Returns the first local account whose userId equals the given id, or null when none has it.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

class FindAccountByUserIdLambda(
    private val accountManager: SznAccountManager,
    private val userId: Int,
) {

    suspend operator fun invoke(): SznUser? =
        accountManager.getLocalAccountsIntern().accounts.find { sznUser -> sznUser.userId == userId }
}
