/*
 * Wraps a source for form parts. Depending on kind, it builds fresh packet input from that source,
 * closes it, or hands it back unchanged.
 */
package app.formdata

import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input

/**
 * Supplies packet input for form parts; [kind] selects which supplier this is.
 */
class PacketSupplierLambda(val source: Any?, val kind: Int) : () -> Any? {

    fun supplyInput(): Input {
        return when (kind) {
            0 -> {
                val bytes = source as ByteArray
                ByteReadPacket(bytes, 0, bytes.size)
            }
            else -> (source as ByteReadPacket).copy()
        }
    }

    override fun invoke(): Any? {
        return when (kind) {
            0 -> supplyInput()
            1 -> supplyInput()
            // Kind 2 closes the packet and returns Unit. Any other kind not matched above returns
            // the source as given.
            2 -> {
                (source as ByteReadPacket).close()
                Unit
            }
            else -> source
        }
    }
}
