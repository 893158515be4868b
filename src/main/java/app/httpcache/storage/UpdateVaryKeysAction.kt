package app.httpcache.storage

import io.ktor.client.plugins.cache.storage.CachedResponseData
import io.ktor.http.Url
import kotlinx.coroutines.coroutineScope

// Replaces the cached entry with the same vary keys by the given data.
class UpdateVaryKeysAction(private val storage: ResponseCacheStore, private val url: Url, private val data: CachedResponseData) {
    suspend fun run() {
        val key = storage.keyOf(url)
        val entries = storage.findAllCached(key)
        // Drops every entry whose varyKeys equal the new ones and appends data last; [A(v1),
        // B(v2)] with v2 data gives [A, data].
        val storably = entries.filter { it.varyKeys != data.varyKeys } + data
        coroutineScope { storage.storeVaryKeys(key, storably) }
    }
}
