/*
 * Records the resume value in state, sets the top bit of label while keeping its other bits, then
 * returns whatever manager.removeAccount(null) returns.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

// Continuation state of SznAccountManager.removeAccount; resuming re-enters the call.
class RemoveAccountContinuation(
    private val manager: SznAccountManager,
) {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        label = label or Int.MIN_VALUE
        return manager.removeAccount(null)
    }

    var state: Any? = null
    var label = 0
}
