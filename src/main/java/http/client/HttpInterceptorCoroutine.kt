/*
 * Ktor pipeline helpers. One feeds a call's response through the client's receive pipeline.
 * Another converts raw byte-channel bodies with a caller block. The last emits a block's result to
 * a flow.
 */
package http.client

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.api.TransformResponseBodyContext
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.http.content.NullBody
import io.ktor.util.pipeline.PipelineContext
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel

import kotlinx.coroutines.flow.FlowCollector

/**
 * Processes an [HttpResponse] used for any subsequent receive.
 */
suspend fun PipelineContext<Any, *>.receiveResponse(client: HttpClient, subject: Any) {
    // Non-call subjects fail with an IllegalStateException naming the subject's class.
    check(subject is HttpClientCall) {
        "Error: HttpClientCall expected, but found $subject(${subject::class})."
    }
    // The rewritten response replaces the call's own before the call proceeds.
    subject.response = client.receivePipeline.execute(Unit, subject.response)
    proceedWith(subject)
}

/**
 * Passes a raw response body to [block] and proceeds with the value it returns.
 */
suspend fun PipelineContext<HttpResponseContainer, HttpClientCall>.transformResponseBody(
    block: suspend (TransformResponseBodyContext.(
        response: HttpResponse,
        content: ByteReadChannel,
        requestedType: TypeInfo
    ) -> Any?)
) {

    val (responseType, response) = subject
    // A body that is no longer a raw channel was already converted, so the subject is left as is.
    if (response !is ByteReadChannel) return

    val transformed = TransformResponseBodyContext()
        .run {
            block(context.response, response, responseType)
        }

    // A null result leaves the subject unreplaced for later steps.
    if (transformed != null) {
        // NullBody passes for any requested type; other values must be instances of it.
        if (transformed !is NullBody && (!responseType.type.isInstance(transformed))) {
            error(
                "transformResponseBody returned $transformed but expected value of type $responseType"
            )
        }
        proceedWith(
            HttpResponseContainer(responseType, transformed)
        )
    }
}

/**
 * Emits the value that [block] returns for [subject].
 */
suspend fun emitValue(block: (suspend (Any?) -> Any?), collector: FlowCollector<Any?>, subject: Any?) {
    collector.emit(block(subject))
}
