/*
 * Holds the resume state for AdsManager.getAd. When resumed, it keeps the result, sets the sign
 * bit of stateFlags and calls getAd again with itself as the continuation, passing null as the
 * first argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ads

import cz.obrirel.cns.ads.AdsManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class AdFetchContinuation(
    val manager: AdsManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    /**
     * This is not set here; the re-entered getAd call reads it from this continuation.
     */
    var ref: Ref.ObjectRef<Any?>? = null
    var data: Any? = null

    var stateFlags: Int = 0


    public override fun invokeSuspend(data: Result<Any?>): Any? {
        this.data = data
        // Marks the call as a resumption
        stateFlags = stateFlags or Int.MIN_VALUE
        // Re-enters the suspend function with this continuation
        return (manager::getAd as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
