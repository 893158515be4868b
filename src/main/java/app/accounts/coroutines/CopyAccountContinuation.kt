/*
 * Suspending pass-through that copies an account from one user to another through the manager.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal suspend fun CopyAccountContinuation(
    sznAm: SznAccountManager,
    fromProfilesApp: SznUser,
    toAuth: SznUser,
) = sznAm.copyAccount(fromProfilesApp, toAuth)
