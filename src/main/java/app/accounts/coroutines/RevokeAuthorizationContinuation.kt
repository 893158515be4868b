/*
 * Records the resume value in state, sets the top bit of label while keeping its other bits, then
 * returns whatever manager.revokeAuthorization(null, false) returns.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

// Continuation state of SznAccountManager.revokeAuthorization; resuming re-enters the call.
class RevokeAuthorizationContinuation(
    private val manager: SznAccountManager,
) {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        label = label or Int.MIN_VALUE
        return manager.revokeAuthorization(null, false)
    }

    var state: Any? = null
    var label = 0
}
