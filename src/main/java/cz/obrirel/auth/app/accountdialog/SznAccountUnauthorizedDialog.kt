package cz.obrirel.auth.app.accountdialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

// Lifecycle owner that stays resumed while this scope is active.
private fun CoroutineScope.asLifecycleOwner(): LifecycleOwner {
    val lifecycleOwner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)

        override val lifecycle = registry
    }

    // Moves to DESTROYED when the scope is cancelled, so observers are released with it.
    launch {
        lifecycleOwner.registry.currentState = Lifecycle.State.RESUMED
        try {
            awaitCancellation()
        } finally {
            lifecycleOwner.registry.currentState = Lifecycle.State.DESTROYED
        }
    }

    return lifecycleOwner
}
