/*
 * Resume state that keeps channel, keys, varyKeys, index, count and size across suspension.
 * invokeSuspend stores the outcome, sets the sign bit of label and re-enters
 * ResponseCacheStore.findAllCached with null and this object.
 */
package app.httpcache.storage

import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== ReadResponseContinuation ====================
class ReadResponseContinuation(
    val storage: ResponseCacheStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var key: Any? = null
    var value: Any? = null
    var data: Any? = null
    var channel: ByteReadChannel? = null
    var keys: Set<*>? = null
    var varyKeys: Set<*>? = null
    var index: Int = 0
    var count: Int = 0
    var size: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return storage.findAllCached(null, this)
    }
}
