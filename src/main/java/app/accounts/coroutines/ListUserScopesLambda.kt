/*
 * Lists a user's authorized scopes by sending the stored master token to the token provider as a
 * refresh token.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznNoAccountException
import cz.obrirel.auth.token.ITokenProvider

internal suspend fun ListUserScopesLambda(
    manager: SznAccountManager,
    user: SznUser
): String {
    val accountInfo = manager.accountStorage.getAccountInfo(user);
    if( accountInfo != null ) {
        return manager.tokenProvider.listAuthorizedScopes(
            ITokenProvider.TokenType.Refresh,
            accountInfo.masterToken
        )
    }
    else {
        // Without stored account info for the user, the provider is never called.
        throw SznNoAccountException(user);
    }
}
