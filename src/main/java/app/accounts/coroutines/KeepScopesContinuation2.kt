package app.accounts.coroutines

import cz.obrirel.auth.keepScopesResult

// Continuation state of keepScopesResult; resuming re-enters the call.
class KeepScopesContinuation2 {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        // The sign bit tells keepScopesResult to resume from this saved state.
        label = label or Int.MIN_VALUE
        return keepScopesResult(null, null, null)
    }

    var state: Any? = null
    var label = 0
}
