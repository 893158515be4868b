/*
 * Suspending extension that returns the manager's default-account result unchanged.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.getDefaultAccountResult

internal suspend fun SznAccountManager.DefaultAccountResultContinuation() =
    getDefaultAccountResult()
