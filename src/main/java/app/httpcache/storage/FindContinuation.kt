/*
 * Resume state for CachingCacheStorage.find, where cacheStorage, url, map and cache survive
 * suspension. On resume, invokeSuspend stores the outcome, ORs label with Integer.MIN_VALUE so
 * that label 3 reads -2147483645, and calls find with two nulls and itself.
 */
package app.httpcache.storage

import io.ktor.client.plugins.cache.storage.CachingCacheStorage
import io.ktor.http.Url
import io.ktor.util.collections.ConcurrentMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== FindContinuation ====================
class FindContinuation(
    val storage: CachingCacheStorage,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var cacheStorage: CachingCacheStorage? = null
    var url: Url? = null
    var map: Map<*, *>? = null
    var cache: ConcurrentMap<*, *>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return storage.find(null, null, this)
    }
}
