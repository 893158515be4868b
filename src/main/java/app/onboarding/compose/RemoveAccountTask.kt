/*
 * Removes one account through the manager and then reports removedUser to the callback currently
 * held in onRemoved.
 */
package app.onboarding.compose

import androidx.compose.runtime.State
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal class RemoveAccountTask(
    private val manager: SznAccountManager,
    private val user: SznUser,
    private val onRemoved: State<(SznUser) -> Unit>,
    private val removedUser: SznUser,
) {
    suspend fun remove() {
        manager.removeAccount(user)
        // The callback is read only after removal finishes, and it is skipped if removeAccount
        // throws.
        onRemoved.value(removedUser)
    }
}
