/*
 * Continuation for a suspended withFrameNanos call on a pausable frame clock: on resume it keeps
 * the incoming result, marks its state and calls withFrameNanos again with itself.
 */
package compose.frameclock

import androidx.compose.runtime.PausableMonotonicFrameClock
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FrameClockContinuation(val clock: PausableMonotonicFrameClock, continuation: Continuation<Any?>?) :
    ContinuationImpl(continuation) {
    var savedClock: PausableMonotonicFrameClock? = null
    var onFrame: Function1<*, *>? = null
    var result: Any? = null
    var stateBits: Int = 0

    // Stores the resumed result and flags the continuation before re-entering withFrameNanos.
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so stateBits turns negative while its
        // lower bits stay as they were.
        this.stateBits = this.stateBits or Int.MIN_VALUE

        return clock.withFrameNanos(null, this)
    }
}
