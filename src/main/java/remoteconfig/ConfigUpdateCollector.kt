/*
 * Bridges Remote Config update callbacks into a producer channel. A listener built with the config
 * and this scope is registered, and then the coroutine suspends until the channel closes, when
 * ListenerRemover unregisters it.
 */
package remoteconfig

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class ConfigUpdateCollector(
    private val config: FirebaseRemoteConfig
) {
    /**
     * Remove the listener when the coroutine finishes.
     */
    suspend fun ProducerScope<ConfigUpdate>.collectConfigUpdates() {
        val registration = config.addOnConfigUpdateListener(
            `RemoteConfigKt$configUpdates$1$registration$1`(
                config,
                this
            )
        )
        // Suspends until the channel is closed or cancelled, then runs the remover, so the
        // registration lasts as long as the collection.
        awaitClose(
            block = ListenerRemover(
                registration = registration
            )
        )
    }
}
