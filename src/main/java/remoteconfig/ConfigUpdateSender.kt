/*
 * A Runnable that pushes one config update into the producer's channel.
 */
package remoteconfig

import com.google.firebase.remoteconfig.ConfigUpdate
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class ConfigUpdateSender(
    private val scope: ProducerScope<ConfigUpdate>,
    private val configUpdate: ConfigUpdate
) : Runnable {
    /**
     * "Broadcast" config update change.
     */
    override fun run() {
        // trySendBlocking blocks the running thread while the channel is full instead of
        // suspending.
        scope.trySendBlocking(configUpdate)
    }
}
