/*
 * Replaces any re-login dialog held in the shared IUserActivity.reLoginDialog slot, so at most one
 * is open.
 */
package cz.obrirel.cns.user

import cz.obrirel.auth.SznUser
import cz.obrirel.common.user.SznUserProvider

fun reLoginDialogShow(
    activity: IUserActivity,
    provider: SznUserProvider,
    user: SznUser
) {
    // The dialog is built before the state check, so it is created even when it never shows.
    val reLoginDialog = activity.createReLoginDialog(provider, user)

    if (!activity.userActivity.isFinishing && !activity.userActivity.isDestroyed) {
        IUserActivity.reLoginDialog?.dismiss()
        IUserActivity.reLoginDialog = reLoginDialog
        IUserActivity.reLoginDialog?.show()
    }
}
