/*
 * Delegates to the interceptor's account manager and invalidates the user's access token; it does
 * nothing else.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser

internal class InterceptorTokenRevoker(private val interceptor: SznAuthorizationInterceptor, private val user: SznUser) {
    suspend fun revoke() {
        interceptor.accountManager.invalidateAccessToken(user)
    }
}
