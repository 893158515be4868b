/*
 * Checks authorization for the given user, passing true as the second argument.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

suspend fun SznAccountManager.checkAuthorizationSuspend(user: SznUser): Boolean =
    checkAuthorization(user, true)
