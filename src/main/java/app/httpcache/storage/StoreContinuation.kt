/*
 * Resume state for CachingCacheStorage.store, keeping key and value across suspension;
 * invokeSuspend records the outcome, sets the sign bit of label and calls store with two nulls and
 * this object.
 */
package app.httpcache.storage

import io.ktor.client.plugins.cache.storage.CachingCacheStorage
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== StoreContinuation ====================
class StoreContinuation(
    val storage: CachingCacheStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var key: Any? = null
    var value: Any? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return storage.store(null, null, this)
    }
}
