package app.accounts.coroutines

import cz.obrirel.auth.isAccountAuthorizedResult

// Continuation state of isAccountAuthorizedResult; resuming re-enters the call.
class IsAccountAuthorizedContinuation {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        // The sign bit flags a resume, so the re-entered call picks up the saved label and state.
        label = label or Int.MIN_VALUE
        return isAccountAuthorizedResult(null, null)
    }

    var state: Any? = null
    var label = 0
}
