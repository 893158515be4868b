package app.httpcache.storage

import io.ktor.client.plugins.cache.storage.CachedResponseData
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.close

// Writes the entry count followed by every response, then closes the channel.
class WriteResponsesAction(private val channel: ByteChannel, private val list: List<CachedResponseData>, private val storage: ResponseCacheStore) {
    suspend fun run() {
        // The Int count comes first so a reader knows how many responses follow.
        channel.writeInt(list.size)
        list.forEach { storage.writeResponse(channel, it) }
        // Closed after the last response, so the channel takes no more writes.
        channel.close()
    }
}
