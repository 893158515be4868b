/*
 * Keeps a suspended MultiPartFormDataContent.writeTo call resumable. invokeSuspend stores the
 * result, sets the sign bit of label and calls writeTo again with this object as its continuation.
 * writeTo then goes on from the fields saved here rather than starting over.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.formdata

import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.utils.io.ByteWriteChannel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Suspended state of [MultiPartFormDataContent.writeTo].
 */
class MultiPartWriteContinuation(
    @JvmField val content: MultiPartFormDataContent,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {

    @JvmField var data: Any? = null
    @JvmField var channel: ByteWriteChannel? = null
    @JvmField var parts: Iterator<*>? = null
    @JvmField var size: Any? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit tells writeTo that it is being resumed.
        this.label = label or Int.MIN_VALUE
        // The cast lets writeTo be called directly with an explicit continuation argument.
        val writeTo = content::writeTo as (ByteWriteChannel?, Continuation<Any?>) -> Any?
        return writeTo(null, this)
    }
}
