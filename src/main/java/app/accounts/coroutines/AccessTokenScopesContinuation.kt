/*
 * Suspending wrapper that returns the manager's access-token scopes inside a Result.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.getAccessTokenScopesResult

suspend fun SznAccountManager.accessTokenScopesSuspend(): Result<Set<String>?> =
    getAccessTokenScopesResult(null)
