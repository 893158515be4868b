/*
 * Holds at most one waiting frame continuation and hands it out once.
 */
package compose.frameclock

import androidx.compose.runtime.RecomposerKt
import kotlin.coroutines.Continuation

class FrameContinuationSlot {

    var pendingFrameContinuation: Any? = null

    // Hands out the waiting continuation and leaves a marker object in its place.
    fun takeContinuation(): Continuation<Unit>? =
        when (val toResume = pendingFrameContinuation) {
            is Continuation<*> -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = toResume as Continuation<Unit>
                // Replacing it with RecomposerKt.b makes a second call return null instead of
                // returning the same continuation again.
                pendingFrameContinuation = RecomposerKt.b
                continuation
            }
            // When the slot already holds either marker it is left unchanged.
            RecomposerKt.a, RecomposerKt.b -> null
            null -> {
                // An empty slot becomes RecomposerKt.a, and any other stored value throws
                // IllegalStateException.
                pendingFrameContinuation = RecomposerKt.a
                null
            }
            else -> error("invalid pendingFrameContinuation $toResume")
        }
}
