package app.accounts.coroutines

import cz.obrirel.auth.obtainAccessTokenResult

// Continuation state of obtainAccessTokenResult; resuming re-enters the call.
class ObtainAccessTokenContinuation {
    suspend fun invokeSuspend(value: Any?): Any? {
        state = value
        // The sign bit marks a resume, so obtainAccessTokenResult continues from the saved label.
        label = label or Int.MIN_VALUE
        return obtainAccessTokenResult(null, null, null)
    }

    var state: Any? = null
    var label = 0
}
