/*
 * Removes the user's account through the listener's account manager, suspending until that call
 * returns.
 */
package app.accountdialog.callbacks

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.SznCommonAccountDialogListener

internal suspend fun SznCommonAccountDialogListener.removeAccount(user: SznUser) {
    accountManager.removeAccount(user)
}
