/*
 * Moves the registry to resumed, then suspends until the calling coroutine is cancelled. Its
 * finally block moves it to destroyed, so cancellation still ends the lifecycle.
 */
package app.accountdialog.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.awaitCancellation

internal suspend fun LifecycleRegistry.observeLifecycle(): Unit {
    try {
        handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        awaitCancellation()
    } finally {
        handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
