/*
 * Suspending pass-through that calls the manager's obtainSaid for one user.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal suspend fun ObtainSaidContinuation(
    sznAm: SznAccountManager,
    user: SznUser,
) = sznAm.obtainSaid(user)
