/*
 * Resume state for CachingCacheStorage.findAll, where cacheStorage, url and cache hold values kept
 * across suspension. invokeSuspend records the outcome, sets the sign bit of label so that a label
 * of 0 becomes Integer.MIN_VALUE, and calls findAll again with null and itself.
 */
package app.httpcache.storage

import io.ktor.client.plugins.cache.storage.CachingCacheStorage
import io.ktor.http.Url
import io.ktor.util.collections.ConcurrentMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== FindAllContinuation ====================
class FindAllContinuation(
    val storage: CachingCacheStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var cacheStorage: CachingCacheStorage? = null
    var url: Url? = null
    var cache: ConcurrentMap<*, *>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return storage.findAll(null, this)
    }
}
