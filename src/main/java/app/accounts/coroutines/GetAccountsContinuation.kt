/*
 * Suspending wrapper that fetches the manager's accounts as a Result of a nullable list.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.getAccountsResult

suspend fun SznAccountManager.getAccountsSuspend(): Result<ArrayList<SznUser>?> = getAccountsResult()
