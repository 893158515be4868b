/*
 * Suspending extension that forwards a nullable user to the refresh token scopes lookup.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.getRefreshTokenScopesResult

internal suspend fun SznAccountManager.RefreshTokenScopesResultContinuation(
    user: SznUser?,
) = getRefreshTokenScopesResult(user)
