/*
 * Suspending pass-through that exchanges a refresh token for a new Token with the given scopes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.token.Token

internal suspend fun ManagerRequestContinuation(
    sznAm: SznAccountManager,
    refreshToken: String,
    scopes: String,
): Token = sznAm.refreshAccessToken(refreshToken, scopes)
