/*
 * Suspending extension that passes a possibly null user to the manager's authorization-token check
 * and returns its result.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.hasAuthorizationTokensResult

internal suspend fun SznAccountManager.HasAuthorizationTokensResultContinuation(
    user: SznUser?,
) = hasAuthorizationTokensResult(user)
