/*
 * Makes the user the default account in the fragment's account manager. Any Exception thrown there
 * is caught and not rethrown.
 */
package app.accountdialog.callbacks

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznBaseDialogFragment

internal suspend fun SznBaseDialogFragment.setDefaultAccount(user: SznUser) {
    try {
        sznAccountManager.setDefaultAccount(user)
    } catch (exception: Exception) {
        exception.toString()
    }
}
