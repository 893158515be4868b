/*
 * Asks the manager's token provider for the scopes authorized for the named account's access
 * token, and returns them as a single string.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.token.ITokenProvider

class ListAuthorizedScopesLambda(
    private val manager: SznAccountManager,
    private val accountName: String,
) {

    suspend operator fun invoke(): String {
        return manager.tokenProvider.listAuthorizedScopes(
            ITokenProvider.TokenType.Access,
            accountName
        )
    }
}
