// Stand-in for com.google.firebase:firebase-config-ktx (not served): the listener that the ktx configUpdates flow
// registers; it hands each update to the producer's channel and ends the channel on an error.
package com.google.firebase.remoteconfig

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

class `RemoteConfigKt$configUpdates$1$registration$1`(
    private val config: FirebaseRemoteConfig,
    private val scope: ProducerScope<ConfigUpdate>
) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        scope.trySendBlocking(configUpdate)
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        scope.cancel("Error listening for config updates.", error)
    }
}
