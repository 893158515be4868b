/*
 * Suspending extension that forwards a nullable user to access token invalidation and returns its
 * result unchanged.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.invalidateAccessTokenResult

internal suspend fun SznAccountManager.InvalidateAccessTokenResultContinuation(
    user: SznUser?,
) = invalidateAccessTokenResult(user)
