/*
 * Holds the resume state for MediaUtils.getArtUri. When resumed, it keeps the result, sets the
 * sign bit of stateFlags and calls getArtUri again with itself as the continuation, passing null
 * for both other arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.media2

import cz.obrirel.common.media.util.MediaUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ArtUriContinuation(
    val utils: MediaUtils,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var data: Any? = null
    var stateFlags: Int = 0


    public override fun invokeSuspend(data: Result<Any?>): Any? {
        this.data = data
        // Marks the call as a resumption
        stateFlags = stateFlags or Int.MIN_VALUE
        // Re-enters the suspend function with this continuation
        return (utils::getArtUri as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
