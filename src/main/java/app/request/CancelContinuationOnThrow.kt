/*
 * Throw handler that cancels the held continuation on any throwable and ignores the throwable.
 */
package app.request

import kotlinx.coroutines.CancellableContinuation

internal class CancelContinuationOnThrow(private val continuation: CancellableContinuation<*>) : Function1<Throwable, Unit> {
    override operator fun invoke(it: Throwable) {
        continuation.cancel()
    }
}
