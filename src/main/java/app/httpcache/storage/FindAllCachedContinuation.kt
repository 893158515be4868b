/*
 * Keeps the state of a suspended ResponseCacheStore call; invokeSuspend records the outcome, sets
 * the sign bit of label (for example, 1 becomes -2147483647) and re-enters storage.findAll with
 * null and itself.
 */
package app.httpcache.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// ==================== FindAllCachedContinuation ====================
class FindAllCachedContinuation(
    val storage: ResponseCacheStore,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Integer.MIN_VALUE
        return storage.findAll(null, this)
    }
}
