/*
 * Reads a user's stored account record on the main dispatcher, resuming the caller with the
 * nullable result afterwards.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun SznAccountManager.AccountInfoLambda(user: SznUser): AccountInfo? =
    withContext(Dispatchers.Main) { accountStorage.getAccountInfo(user) }
