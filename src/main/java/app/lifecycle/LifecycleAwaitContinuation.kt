/*
 * Holds the resume state for the awaitStarted extension on Lifecycle. When resumed, it keeps the
 * result, sets the sign bit of stateFlags and calls awaitStarted again with itself, passing a null
 * receiver. It is built with no completion continuation, so nothing is resumed after it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.lifecycle

import androidx.lifecycle.Lifecycle
import coil.util.awaitStarted
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class LifecycleAwaitContinuation protected constructor() : ContinuationImpl(null) {

    var lifecycle: Lifecycle? = null
    /**
     * This is not set here; the re-entered awaitStarted call reads it from this continuation.
     */
    var result: Ref.ObjectRef<Any?>? = null
    var data: Any? = null

    var stateFlags: Int = 0

    public override fun invokeSuspend(data: Result<Any?>): Any? {
        this.data = data
        // Marks the call as a resumption
        stateFlags = stateFlags or Int.MIN_VALUE
        // Re-enters the suspend function with this continuation
        return (Lifecycle::awaitStarted as (Lifecycle?, Continuation<Any?>) -> Any?)(null, this)
    }
}
