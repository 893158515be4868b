/*
 * Suspending wrapper that reads one user's stored account version from the manager's account
 * storage and returns it as an Int.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

class AccountVersionLambda(
    private val manager: SznAccountManager,
    private val user: SznUser,
) {
    suspend operator fun invoke(): Int = manager.accountStorage.getAccountVersion(user)
}
