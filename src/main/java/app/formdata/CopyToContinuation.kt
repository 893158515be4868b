@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.formdata

import io.ktor.client.request.forms.copyTo
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.core.Input

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspended state of the form data copy routine.
 */
class CopyToContinuation protected constructor() : ContinuationImpl(null) {

    @JvmField var data: Any? = null
    @JvmField var channel: ByteWriteChannel? = null
    @JvmField var size: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    /**
     * Resumption stores the result, flags the label and calls the copy routine again with this
     * object as its state.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells the copy routine that it is being resumed.
        this.label = label or Int.MIN_VALUE
        // Null receiver and channel are passed because the resumed routine reads its saved data
        // and channel from this continuation.
        val copy = Input::copyTo as (Input?, ByteWriteChannel?, Continuation<Any?>) -> Any?
        return copy(null, null, this)
    }
}
