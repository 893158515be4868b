/*
 * Bridges Ktor pipeline interceptors to plain lambdas, passing the current pipeline subject to the
 * lambda as its argument.
 */
package app.network

import io.ktor.client.plugins.api.OnResponseContext
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.content.OutgoingContent
import io.ktor.util.pipeline.PipelineContext

suspend fun PipelineContext<HttpResponse, Unit>.handleResponse(
    body: suspend OnResponseContext.(response: HttpResponse) -> Unit
) {
    body.invoke(OnResponseContext(), subject)
}

suspend fun PipelineContext<Any, HttpRequestBuilder>.handleOutgoingContent(
    body: suspend Any.(content: OutgoingContent) -> Unit
) {
    // The cast throws ClassCastException for any subject that is not OutgoingContent.
    body(this.context, subject as OutgoingContent)
}
