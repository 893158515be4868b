/*
 * GET request whose whole text response becomes exactly one PlainText item.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.PlainText
import io.ktor.http.HttpMethod

internal class TrackRequest(url: String) : CommonStringRequest<PlainText>(url, HttpMethod.Get) {

    override fun parseResponse(response: String): List<PlainText> {
        return listOf(PlainText(response))
    }

    /**
     * The request is created together with the builder, so build returns that same instance on
     * every call instead of a new one.
     */
    class Builder(url: String) : CommonRequest.Builder<TrackRequest, Builder>() {
        override val request = TrackRequest(url)

        override val instance: Builder
            get() = this

        override fun build(): TrackRequest {
            return request
        }
    }
}
