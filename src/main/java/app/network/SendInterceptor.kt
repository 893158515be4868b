/*
 * Wraps a Ktor Sender as a Send.Sender so a lambda can send the request, and emits into a flow a
 * lambda's result over two array elements.
 */
package app.network

import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.Sender
import io.ktor.client.plugins.api.Send
import io.ktor.client.request.HttpRequestBuilder

import kotlinx.coroutines.flow.FlowCollector

suspend fun Sender.sendInterceptor(
    builder: HttpRequestBuilder,
    body: suspend Send.Sender.(request: HttpRequestBuilder) -> HttpClientCall
): HttpClientCall {
    return body.invoke(Send.Sender(this), builder)
}

// Transforms the first two combined values and emits the result.
suspend fun <R> FlowCollector<R>.emitFlowCollector(
    collectorArr: Array<Any?>,
    body: suspend (Any?, Any?) -> R
) {
    // Elements past index 1 are ignored, and an array shorter than two throws
    // ArrayIndexOutOfBoundsException.
    emit(
        body.invoke(
            collectorArr[0],
            collectorArr[1]
        )
    )
}
