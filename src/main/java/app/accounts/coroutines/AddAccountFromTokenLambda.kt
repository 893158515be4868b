/*
 * Creates and stores a new account from an incoming token. It weakens the incoming refresh token,
 * exchanges the original refresh token for fresh tokens with the requested scopes, and saves the
 * record and the account set version. It then tries to make the given user the default account.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.Token

private suspend fun SznAccountManager.AddAccountFromTokenLambda(
    tokenIn: Token,
    scopes: String,
    user: SznUser,
): AccountInfo {
    val wda = tokenProvider.weakenRefreshToken(tokenIn.refreshToken, "mobileapps", ITokenProvider.WeakenType.Preserve)
    val token = refreshAccessToken(tokenIn.refreshToken, scopes)
    // This one timestamp fills both time fields of the record and the account set version, so all
    // three values match exactly.
    val timeNow = System.currentTimeMillis()
    val accountInfo = AccountInfo(
        token.userId,
        token.accountName,
        scopes,
        token.refreshToken,
        token.accessToken,
        timeNow,
        2,
        token.expirationTime,
        timeNow,
        "",
        wda,
    )

    saveAccountSetVersion(timeNow)
    addAccountToLocal(accountInfo)
    // The account is stored even if it cannot be made the default one
    try {
        setDefaultAccount(user)
    } catch (e: Exception) {
        e.toString()
    }
    return accountInfo
}
