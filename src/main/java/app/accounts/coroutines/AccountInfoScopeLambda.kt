package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.exception.SznNoAccountException
import cz.obrirel.auth.token.ScopeCoder

internal suspend fun SznAccountManager.AccountInfoScopeLambda(
    user: SznUser,
    scopes: String,
): AccountInfo {
    // A user with no stored info is reported as having no account.
    val accountInfo = accountStorage.getAccountInfo(user)
        ?: throw SznNoAccountException(user)

    // Without a master or refresh token nothing can be refreshed, so the account counts as
    // unauthorized.
    if (accountInfo.masterToken.isEmpty() && accountInfo.refreshToken.isEmpty())
        throw SznAccountUnauthorizedException(accountInfo.accountName)

    if (ScopeCoder.containsScopes(accountInfo.scopes, scopes)) {
        // The stored info is returned unchanged only when scopes cover the request and the access
        // token is still valid.
        if (accountInfo.isAccessTokenValid()) {
            // All scopes granted, token still valid, just return
            return accountInfo
        }
    } else {
        // Some scopes missing, token now invalid, clear tokens so they get refreshed below
        accountInfo.scopes
        accountInfo.accessToken = ""
        accountInfo.refreshToken = ""
        accountInfo.expirationTime = 0
    }

    // Always fetch "r:ucet" and "rus-login" scopes
    var newScope = ScopeCoder.mergeScopes(scopes, accountInfo.scopes)
    // The merged set always includes "r:ucet" and "rus-login" in addition to requested and stored
    // scopes.
    newScope = ScopeCoder.mergeScopes(newScope, "r:ucet,rus-login")
    val newInfo = refreshAuthorization(accountInfo, newScope)
    // Persisted before returning, so later lookups see the refreshed tokens and widened scopes.
    accountStorage.updateAccountInfo(newInfo)
    return newInfo
}
