/*
 * Asks the interceptor's account manager to invalidate the given user's access token, returning
 * nothing.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser

internal suspend fun InvalidateAccessTokenLambda(
    interceptor: SznAuthorizationInterceptor,
    user: SznUser
) {
    interceptor.accountManager.invalidateAccessToken( user );
}
