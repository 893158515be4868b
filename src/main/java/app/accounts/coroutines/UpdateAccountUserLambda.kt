/*
 * Saves the current wall-clock time in milliseconds as the new account-set version, then calls
 * removeAccountInternal for the user. Because the version is saved first, it changes even if the
 * removal throws.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

class UpdateAccountUserLambda(
    private val manager: SznAccountManager,
    private val user: SznUser,
) {
    suspend operator fun invoke() {
        val newVersion = System.currentTimeMillis()
        manager.saveAccountSetVersion(newVersion)
        manager.removeAccountInternal(user)
    }
}
