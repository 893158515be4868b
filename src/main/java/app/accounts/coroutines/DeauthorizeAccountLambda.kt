/*
 * Marks a user's stored account info unauthorized, saves it and returns it, or returns null when
 * storage holds no info for the user. When refreshOnly is set, it first tries to revoke the
 * refresh token using the account's master token. Any exception from that attempt is swallowed, so
 * the local update still happens.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.token.ITokenProvider

class DeauthorizeAccountLambda(
    private val manager: SznAccountManager,
    private val user: SznUser,
    private val refreshOnly: Boolean,
) {

    suspend operator fun invoke(): AccountInfo? {
        var accountInfo = manager.accountStorage.getAccountInfo(user) ?: return null

        if (refreshOnly) {
            try {
                manager.tokenProvider.revokeToken(
                    ITokenProvider.TokenType.Refresh,
                    accountInfo.masterToken
                )
            } catch (ex: Exception) {
                ex.toString()
            }

            accountInfo.setUnauthorized()
            manager.accountStorage.updateAccountInfo(accountInfo)
            return accountInfo
        } else {
            accountInfo.setUnauthorized()
            manager.accountStorage.updateAccountInfo(accountInfo)
            return accountInfo
        }
    }
}
