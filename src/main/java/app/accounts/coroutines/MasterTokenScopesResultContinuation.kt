/*
 * Suspending extension that forwards a nullable user to the master token scopes lookup.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.getMasterTokenScopesResult

internal suspend fun SznAccountManager.MasterTokenScopesResultContinuation(
    user: SznUser?,
) = getMasterTokenScopesResult(user)
