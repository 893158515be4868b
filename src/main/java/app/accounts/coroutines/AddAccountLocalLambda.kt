/*
 * Adds an account record to local storage, then stamps the account set version with the current
 * time, both on the main dispatcher.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SznAccountManager.AddAccountLocalLambda(account: AccountInfo) {
    withContext(Dispatchers.Main) {
        addAccountToLocal(account)
        saveAccountSetVersion(System.currentTimeMillis())
    }
}
