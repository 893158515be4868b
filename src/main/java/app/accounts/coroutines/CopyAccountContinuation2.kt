/*
 * Calls copyAccountResult with three null strings and returns its result.
 */
package app.accounts.coroutines

import cz.obrirel.auth.copyAccountResult

internal suspend fun CopyAccountContinuation2()
  = copyAccountResult(
        null as String?,
        null as String?,
        null as String?
    )
