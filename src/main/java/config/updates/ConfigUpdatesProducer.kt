/*
 * Turns Firebase Remote Config update callbacks into ConfigUpdate values sent on the producer's
 * channel. The listener stays registered until the channel closes.
 */
package config.updates

import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal class ConfigUpdatesProducer(
    private val config: FirebaseRemoteConfig,
) {
    suspend fun ProducerScope<ConfigUpdate>.collect() {
        val subscription = config.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // trySend does not suspend, so an update the channel cannot take is dropped.
                trySend(configUpdate)
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                // An error closes the channel with that exception.
                close(error)
            }
        })

        // Suspends until the channel closes or is cancelled, then unregisters the listener.
        awaitClose {
            subscription.remove()
        }
    }
}
