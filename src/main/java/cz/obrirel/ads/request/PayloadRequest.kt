/*
 * Base for requests that send a payload: when the HTTP request is prepared, the parent's setup
 * runs first and then the payload is flushed to a string and set as the body. Subclass builders
 * carry the payload that ends up in the request they build.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.request.payload.AbstractPayload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfo

abstract class PayloadRequest<P : AbstractPayload<*>, T : BaseModel>(url: String, httpMethod: HttpMethod, val payload: P) : CommonStringRequest<T>(url, httpMethod) {

    /**
     * The self-typed B parameter lets the base builder refer to the concrete builder type, while
     * payload stays a var so it can be replaced before building.
     */
    abstract class Builder <R : PayloadRequest<*, *>, P : AbstractPayload<*>, B : Builder<R, P, B>>(
        var payload: P,
    ) : CommonRequest.Builder<R, B>() {

    }

    @OptIn(InternalAPI::class)
    override fun initHttpRequestBuilder(httpRequestBuilder: HttpRequestBuilder) {
        super.initHttpRequestBuilder(httpRequestBuilder)

        // flush renders the payload as text, for JSON payloads its toString, so the body reflects
        // the payload's content at this call.
        val content: String? = payload?.flush()

        // The body is always typed as a nullable String, with an empty body when there is no payload
        val bodyTypeInfo = if (content == null) {
            httpRequestBuilder.setBody(NullBody)
            typeInfo<String?>()
        } else {
            httpRequestBuilder.setBody(content)
            typeInfo<String?>()
        }
        httpRequestBuilder.bodyType = bodyTypeInfo
    }
}
