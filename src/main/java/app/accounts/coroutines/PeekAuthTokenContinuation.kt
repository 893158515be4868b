/*
 * Calls peekAuthTokenResult with a null user and a null string, returning its result.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.peekAuthTokenResult

internal suspend fun PeekAuthTokenContinuation( )
  = peekAuthTokenResult( null as SznUser?, null as String? )
