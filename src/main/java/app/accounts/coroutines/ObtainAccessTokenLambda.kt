/*
 * Obtains an access token for the user, requesting the interceptor's configured scopes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser

suspend fun SznAuthorizationInterceptor.obtainAccessTokenSuspend(user: SznUser?): String? {
    return accountManager.obtainAccessToken(user, scopes)
}
