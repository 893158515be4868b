package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

/**
 * Returns true if the default account has never been made default (its last default time is zero)
 * and the stored preference still requires account selection.
 */
suspend fun SznAccountManager.isAccountSelectionRequiredSuspend(): Boolean {
    val defaultAccount = accountStorage.getDefaultAccount()
    val sp = getPreferences()
    // A missing preference counts as true, requiring selection.
    val accountSelectionRequired = sp.getBoolean("accountSelectionRequired", true)

    if (defaultAccount != null) {
        defaultAccount.accountName
    }

    if (defaultAccount != null) {
        defaultAccount.lastDefaultTime
    }
    // No default account means false, regardless of the preference.
    return defaultAccount != null && defaultAccount.lastDefaultTime == 0L && accountSelectionRequired
}
