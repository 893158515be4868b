/*
 * The two public vars are all this object keeps between suspensions: state receives each resumed
 * value before getAccounts runs again, and label keeps the step with its flag set.
 */
package app.accounts.coroutines

import cz.obrirel.auth.SznAccountManager

// Continuation state of SznAccountManager.getAccounts; resuming re-enters the call.
class GetAccountsResumeState(
    private val manager: SznAccountManager,
) {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        // The sign bit marks the resume, so getAccounts reuses this state and label.
        label = label or Int.MIN_VALUE
        return manager.getAccounts()
    }

    var state: Any? = null
    var label = 0
}
