/*
 * Lists the scopes authorized for the given user's access token through the manager's token
 * provider.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.token.ITokenProvider

suspend fun SznAccountManager.authorizedScopesSuspend(username: String?): Set<String>? {
    return tokenProvider.listAuthorizedScopes(ITokenProvider.TokenType.Access, username)
}
