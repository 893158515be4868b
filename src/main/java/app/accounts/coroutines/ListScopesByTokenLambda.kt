/*
 * Asks the token provider which scopes the given token authorizes, passing the token marked as a
 * Refresh token.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.token.ITokenProvider

internal suspend fun ListScopesByTokenLambda(
    manager: SznAccountManager,
    refreshToken: String
): String {
    return manager.tokenProvider.listAuthorizedScopes(
        ITokenProvider.TokenType.Refresh,
        refreshToken
    )
}
