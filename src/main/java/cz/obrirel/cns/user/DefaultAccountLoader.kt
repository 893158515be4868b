/*
 * Looks up the default account and, if there is one, shows the re-login dialog for it on the main
 * thread.
 */
package cz.obrirel.cns.user

import cz.obrirel.common.user.SznUserProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun defaultAccountLoader(activity: IUserActivity) {
    val provider = SznUserProvider.getInstance(activity.userActivity)
    // A null default account ends the call without showing any dialog.
    val user = provider.getDefaultAccount() ?: return
    withContext(Dispatchers.Main) {
        reLoginDialogShow(activity, provider, user)
    }
}
