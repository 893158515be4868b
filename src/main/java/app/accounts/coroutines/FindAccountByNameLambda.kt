/*
 * Returns the first local account whose accountName exactly equals the given name, or null when
 * none matches.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

class FindAccountByNameLambda(
    private val accountManager: SznAccountManager,
    private val accountName: String,
) {

    suspend operator fun invoke(): SznUser? =
        accountManager.getLocalAccountsIntern().accounts.find { sznUser ->
            sznUser.accountName == accountName
        }
}
