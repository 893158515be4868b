/*
 * Returns removeAccountResult called with a null user and a null string.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.removeAccountResult

internal suspend fun RemoveAccountContinuation2()
  = removeAccountResult( null as SznUser?, null as String? )
