package cz.obrirel.ads.request

import io.ktor.client.statement.HttpResponse

/**
 * Represents [Exception] that occurs during [CommonRequest] execution
 *
 * @property httpResponse [HttpResponse] which caused this [Exception]
 * @constructor Creates [CommonRequestException]
 */
class CommonRequestException(
    val httpResponse: HttpResponse,
    customMessage: String? = null,
) : Exception(
    customMessage ?: "${httpResponse.status.value}: ${httpResponse.status.description}"
)
