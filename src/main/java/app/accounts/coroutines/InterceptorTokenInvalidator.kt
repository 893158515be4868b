/*
 * Invalidates the user's access token through the account manager held by the given authorization
 * interceptor.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAuthorizationInterceptor
import cz.obrirel.auth.SznUser

internal class InterceptorTokenInvalidator(private val interceptor: SznAuthorizationInterceptor, private val user: SznUser) {
    suspend fun invalidate() {
        interceptor.accountManager.invalidateAccessToken(user)
    }
}
