/*
 * Forwards at most the first count elements of the source channel, then stops reading; it also
 * ends if the source closes first.
 */
package app.channel.operators

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel

class TakeChannelProducer<T>(val channel: ReceiveChannel<T>,val count:Int) {


    public suspend fun ProducerScope<T>.invokeSuspend() {
        var remaining = count
        // Zero returns before the negative check, so nothing is read.
        if (remaining == 0) return
        require(remaining >= 0) { "Requested element count $remaining is less than zero." }
        for (e in this@TakeChannelProducer.channel) {
            send(e)
            // With count 2 and input a, b, c, this sends a and b, then leaves c unread.
            if (--remaining == 0) break
        }
    }
}
