/*
 * Looks up an account by numeric user id, and the Result's value may be null.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.findAccountByUserIdResult

suspend fun SznAccountManager.findAccountByUserIdSuspend(userId: Int): Result<SznUser?> =
    findAccountByUserIdResult(userId)
