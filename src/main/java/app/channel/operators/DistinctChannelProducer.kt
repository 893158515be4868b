/*
 * Forwards to the producer only the first element of the source channel for each key that
 * transform computes.
 */
package app.channel.operators

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

class DistinctChannelProducer<T, K>(val channel: ReceiveChannel<T>, private val transform: suspend (T) -> K) {

    suspend fun ProducerScope<T>.invokeSuspend() {
        val elements = HashSet<K>()
        for (e in this@DistinctChannelProducer.channel) {

            val key = transform(e)
            if (key !in elements) {

                send(e)
                // The key is recorded only after send returns, so each distinct key is stored
                // once.
                elements += key
            }
        }
    }
}
