/*
 * Completion handler that passes a Deferred's outcome to a CallbackToFutureAdapter completer. A
 * cancellation cancels the future, any other throwable fails it, and a null cause sets the future
 * to the Deferred's completed value.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

class DeferredToFutureCallback(
    val completer: CallbackToFutureAdapter.Completer<Any?>,
    val deferred: Deferred<Any?>
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            if (e is CancellationException) {
                completer.setCancelled()
            } else {
                completer.setException(e)
            }
        } else {
            completer.set(deferred.getCompleted())
        }
    }
}
