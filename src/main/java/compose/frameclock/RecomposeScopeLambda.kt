/*
 * Runs block with a FrameClockScope built from state and the calling coroutine's context.
 */
package compose.frameclock

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.recomposeScopeLambda(
    block: suspend FrameClockScope.() -> Unit,
    state: MutableState<Any?>
) {
    block(FrameClockScope(state, coroutineContext))
}
