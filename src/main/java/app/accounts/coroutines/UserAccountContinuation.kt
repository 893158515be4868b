/*
 * Checks authorization with a null user and false as the second argument.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

suspend fun SznAccountManager.checkAuthorizationSuspend(): Boolean =
    checkAuthorization(null, false)
