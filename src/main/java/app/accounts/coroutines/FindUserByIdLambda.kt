/*
 * Scans the manager's local accounts in order and returns the first user whose id matches, or null
 * when none does.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountContentProvider
import cz.obrirel.auth.SznUser

internal suspend fun SznAccountContentProvider.findUserByIdSuspend(userId: Int): SznUser? {
    val manager = accountManager

    val accounts = manager.getLocalAccounts()
    for (user in accounts.accounts) {
        if (user.userId == userId) {
            return user
        }
    }

    return null
}
