/*
 * Returns removeScopesResult called with a null user, a null second argument and a null string.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.removeScopesResult

internal suspend fun RemoveScopesContinuation2()
  = removeScopesResult(
      null as SznUser?,
      null,
      null as String?
    )
