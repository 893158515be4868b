/*
 * A function object that removes a config update listener registration when invoked, used as the
 * awaitClose block.
 */
package remoteconfig

import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration

class ListenerRemover(
    private val registration: ConfigUpdateListenerRegistration
) : () -> Unit {
    override fun invoke() {
        registration.remove()
    }
}
