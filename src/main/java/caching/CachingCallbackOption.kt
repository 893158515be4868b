/*
 * A receiver lambda on HttpRequestBuilder that leaves the request untouched, usable wherever a
 * builder block is expected.
 */
package caching

import io.ktor.client.request.HttpRequestBuilder

/**
 * Request options shared by the VAST fetches and tracking hits: the default adds nothing.
 */
object CachingCallbackOption {
    val defaultRequestBuilder: HttpRequestBuilder.() -> Unit = {}
}
