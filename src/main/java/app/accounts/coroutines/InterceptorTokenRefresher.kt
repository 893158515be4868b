/*
 * Only calls invalidateAccessToken for the user on the interceptor's account manager, the same
 * call the invalidator makes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser

internal class InterceptorTokenRefresher(private val interceptor: SznAuthorizationInterceptor, private val user: SznUser) {
    suspend fun refresh() {
        interceptor.accountManager.invalidateAccessToken(user)
    }
}
