/*
 * True only when stored account info exists with a non-empty master or refresh token; the access
 * token does not count.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal class HasStoredTokens(private val manager: SznAccountManager, private val user: SznUser) {
    suspend fun hasStoredTokens(): Boolean {
        val accountInfo = manager.accountStorage.getAccountInfo(user)
        return accountInfo != null && (accountInfo.masterToken.isNotEmpty() || accountInfo.refreshToken.isNotEmpty())
    }
}
