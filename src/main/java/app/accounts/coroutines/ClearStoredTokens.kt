/*
 * Blanks the user's stored access and refresh tokens and writes the record back, keeping the
 * master token; a user without stored account info is left alone.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal class ClearStoredTokens(private val manager: SznAccountManager, private val user: SznUser) {
    suspend fun clear() {
        val accountInfo = manager.accountStorage.getAccountInfo(user)
            ?: return

        accountInfo.accessToken = ""
        accountInfo.refreshToken = ""
        manager.accountStorage.updateAccountInfo(accountInfo)
    }

}
