/*
 * Suspending extension that returns the scopes result for a nullable user unchanged.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.getScopesResult

internal suspend fun SznAccountManager.ScopesResultContinuation(
    user: SznUser?,
) = getScopesResult(user)
