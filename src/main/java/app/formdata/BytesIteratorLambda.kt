package app.formdata

import io.ktor.utils.io.core.buildPacket
import io.ktor.utils.io.core.writeFully

/**
 * Turns [bytes] into a packet or an iterator; [kind] selects which.
 */
class BytesIteratorLambda(val bytes: ByteArray, val kind: Int) : () -> Any? {

    @OptIn(ExperimentalUnsignedTypes::class)
    override fun invoke(): Any? {
        return when (kind) {
            // Kind 0 copies all bytes into a new packet.
            0 -> buildPacket { writeFully(bytes) }
            1 -> bytes.iterator()
            else -> bytes.asUByteArray().iterator()
        }
    }
}
