/*
 * Sets the default account and wraps the outcome: success(true) when no exception is thrown,
 * otherwise a failure holding the exception.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal suspend fun SetDefaultAccountLambda(
    manager: SznAccountManager,
    user: SznUser
): Result<Boolean?> {
    return try {
        manager.setDefaultAccountIntern(user);
        Result.success(true)
    }
    catch(e: Exception) {
        Result.failure(e)
    }
}
