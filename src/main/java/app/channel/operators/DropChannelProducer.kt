/*
 * Skips the first count elements of the source channel and forwards every later one to the
 * producer; a negative count fails before anything is read.
 */
package app.channel.operators

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

class DropChannelProducer<T>(val channel: ReceiveChannel<T>,val count:Int) {

    public suspend fun ProducerScope<T>.invokeSuspend() {
        require(count >= 0) { "Requested element count $count is less than zero." }
        var remaining = count
        for (element in this@DropChannelProducer.channel) {
            // With count 2 and input a, b, c, the first two only decrement remaining and only c is
            // sent.
            if (remaining == 0) {
                send(element)
            } else {
                --remaining
            }
        }
    }
}
