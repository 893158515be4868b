/*
 * Suspending pass-through that requests the manager's access token for a user and scopes.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal suspend fun ManagerUserContinuation(
    sznAm: SznAccountManager,
    user: SznUser,
    scopes: String,
) = sznAm.getAccessToken(user, scopes)
