/*
 * Suspending accessor for the account version, returned as a nullable Result.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.getAccountVersionResult

suspend fun SznAccountManager.accountVersionSuspend(): Result<String?> = getAccountVersionResult(null)
