/*
 * Asks the account manager to make the given user the default; any Exception it throws is caught,
 * so run returns normally.
 */
package app.accountdialog.tasks

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel

class SetDefaultAccountAction(
    private val model: AccountDialogViewModel,
    private val user: SznUser,
) {
    suspend fun run() {
        try {
            model.accountManager.setDefaultAccount(user)
        } catch (e: Exception) {
            e.toString()
        }
    }
}
