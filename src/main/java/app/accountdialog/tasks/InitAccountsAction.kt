/*
 * Chooses which account the account dialog shows first and builds view models for every account.
 * The chosen account becomes the active view model, flagged true. Each account with another userId
 * becomes an other account, flagged false. Then loading is marked finished.
 */
package app.accountdialog.tasks

import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.isAuthorizationValidFlow
import kotlin.collections.firstOrNull

internal class InitAccountsAction(
    private val model: AccountDialogViewModel,
    private val user: SznUser?
) {
    suspend fun run() {
        val manager = model.accountManager
        val all = manager.getAccounts()
        val defaultUser = user
        // The requested user is kept only while the manager still knows its account.
        val resolved = defaultUser?.takeIf { manager.findAccountByUserId(it.userId) != null }
            ?: manager.getDefaultAccount()
            ?: all.firstOrNull()
        model.initDefaultAccount = resolved
        // When no account is resolved, initDefaultAccount is left null and run returns before
        // isLoadingAccounts is emitted, so loading stays as it was.
        if (resolved == null) return
        model.activeAccount.value = AccountViewModel(
            resolved,
            model.userProfileProvider,
            true,
            manager.isAuthorizationValidFlow(resolved),
            model.viewModelScope,
        )
        // Example: with accounts A, B and C and B resolved, the other accounts are A and C, kept
        // in the manager's order.
        model.otherAccounts.value = all
            .filter { it.userId != resolved.userId }
            .map { acc ->
                AccountViewModel(
                    acc, model.userProfileProvider, false,
                    manager.isAuthorizationValidFlow(acc), model.viewModelScope,
                )
            }
        model.isLoadingAccounts.emit(false)
    }
}
