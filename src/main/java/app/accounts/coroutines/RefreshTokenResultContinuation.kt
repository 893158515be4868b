/*
 * Suspending extension that returns the refresh token result for a nullable user.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.getRefreshTokenResult

internal suspend fun SznAccountManager.RefreshTokenResultContinuation(
    user: SznUser?,
) = getRefreshTokenResult(user)
