/*
 * Calls setDefaultAccount on the manager with a null user and returns its result.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser

internal suspend fun SetDefaultAccountContinuation(manager: SznAccountManager)
  = manager.setDefaultAccount(null as SznUser?)
