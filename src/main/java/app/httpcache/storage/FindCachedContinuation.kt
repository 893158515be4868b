/*
 * Resume state for ResponseCacheStore.find, with map kept across suspension; invokeSuspend stores
 * the outcome, sets the sign bit of label and calls find with two nulls and this object.
 */
package app.httpcache.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== FindCachedContinuation ====================
class FindCachedContinuation(
    val storage: ResponseCacheStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var map: Map<*, *>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return storage.find(null, null, this)
    }
}
