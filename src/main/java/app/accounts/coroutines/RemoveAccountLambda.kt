package app.accounts.coroutines

import android.accounts.Account
import cz.obrirel.auth.SznAccountManager

/**
 * Removes the user matching the given system account, but only when accounts are shown in settings.
 */
suspend fun SznAccountManager.removeAccountByNameSuspend(account: Account) {
    val user = findAccountByName(account.name)
    if (user == null) {
        return
    }
    // A matching user is still left alone unless accounts are shown in settings.
    if (!authorizationInfo.showInSettings) {
        return
    }
    val userName = user.accountName
    try {
        removeAccount(user)
    } catch (ignored: Exception) {
        ignored.toString()
    }
}
