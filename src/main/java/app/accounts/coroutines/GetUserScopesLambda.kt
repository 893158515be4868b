/*
 * Returns the scopes stored for the user, throwing SznNoAccountException when storage holds none
 * for that user.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznNoAccountException

internal suspend fun GetUserScopesLambda(
    manager: SznAccountManager,
    user: SznUser
): String {
    return manager.accountStorage.getScopes(user)
      ?: throw SznNoAccountException(user);
}
