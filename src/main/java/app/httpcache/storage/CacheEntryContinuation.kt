/*
 * Holds the state of a suspended ResponseCacheStore.cacheEntry call; on resume, invokeSuspend
 * stores the outcome and calls cacheEntry again with a null first argument and this object.
 */
package app.httpcache.storage

import io.ktor.util.date.GMTDate
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== CacheEntryContinuation ====================
class CacheEntryContinuation(
    val storage: ResponseCacheStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var key: Any? = null
    var value: Any? = null
    var data: Any? = null
    var entry: Any? = null
    var response: Any? = null
    var sortKey: Comparable<*>? = null
    var date: GMTDate? = null
    var first: Any? = null
    var second: Any? = null
    var headers: Map<*, *>? = null
    var encoding: String? = null
    var index: Int = 0
    var count: Int = 0
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit, so label 2 becomes -2147483646 while the low bits keep their value.
        this.label = label or Integer.MIN_VALUE
        return storage.cacheEntry(null, this)
    }
}
