/*
 * Lazily builds an OkHttp CacheControl by parsing the cached response's headers.
 */
package app.network.cache

import coil.network.CacheResponse
import okhttp3.CacheControl

class ResponseCacheControlParser(private val response: CacheResponse) : Function0<CacheControl> {
    override fun invoke(): CacheControl = CacheControl.parse(response.responseHeaders)
}
