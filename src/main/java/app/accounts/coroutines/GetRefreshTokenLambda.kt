/*
 * Looks up the user's refresh token in account storage; a null lookup throws
 * SznNoAccountException, so a returned value is never null.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznNoAccountException

internal suspend fun GetRefreshTokenLambda(
    manager: SznAccountManager,
    user: SznUser
): String {
    return manager.accountStorage.getRefreshToken(user)
      ?: throw SznNoAccountException(user)
}
