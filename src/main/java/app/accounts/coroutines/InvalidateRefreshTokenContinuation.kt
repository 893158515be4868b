package app.accounts.coroutines

import cz.obrirel.auth.invalidateRefreshTokenResult

// Continuation state of invalidateRefreshTokenResult; resuming re-enters the call.
class InvalidateRefreshTokenContinuation {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        // The sign bit marks a resumed state; the re-entered call reuses this object rather than
        // starting over.
        label = label or Int.MIN_VALUE
        return invalidateRefreshTokenResult(null, null)
    }

    var state: Any? = null
    var label = 0
}
