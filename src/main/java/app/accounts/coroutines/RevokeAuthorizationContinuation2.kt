/*
 * Returns revokeAuthorizationResult called with a null user and a null string.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.revokeAuthorizationResult

internal suspend fun RevokeAuthorizationContinuation2()
  = revokeAuthorizationResult( null as SznUser?, null as String? )
