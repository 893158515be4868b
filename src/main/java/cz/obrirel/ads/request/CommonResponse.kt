package cz.obrirel.ads.request

import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.response.Error
import cz.obrirel.ads.response.Response
import cz.obrirel.ads.response.Success

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders

import kotlinx.coroutines.flow.Flow

/**
 * Represents response from [CommonRequest]
 *
 * @property httpResponse [HttpResponse], can be null due to [Exception]
 * @property data [CommonFlow] of [BaseModel] objects
 * @constructor Creates [CommonResponse] using [HttpResponse] and [CommonFlow] of given data
 */
class CommonResponse<T : BaseModel> private constructor(
    private val httpResponse: HttpResponse?,
    val data: CommonFlow<T>?,
) {
    /**
     * @constructor Creates [CommonResponse] using [HttpResponse] and [Flow] of given data
     */
    constructor(httpResponse: HttpResponse, flow: Flow<T>) : this(httpResponse, CommonFlow(flow))

    /**
     * @constructor Creates [CommonResponse] without data
     */
    constructor(exception: Exception, httpResponse: HttpResponse?) : this(httpResponse = httpResponse, data = null)

    /**
     * Success needs a response, a 2xx code and at least one item. A missing response yields code
     * 0, and an empty result list is treated as an error.
     */
    suspend fun toAdResponse() : Response<*> {
        val code = httpResponse?.status?.value ?: 0
        // Collects the whole flow, so it is consumed here.
        val dataList = data?.toList()
        // Null when there is no response or no Set-Cookie header.
        val cookies = httpResponse?.headers?.getAll(HttpHeaders.SetCookie)
        return if (httpResponse == null || code !in 200 .. 299 || dataList.isNullOrEmpty()) {
            Error.create(listOf("Error"), cookies, this)
        } else {
            Success.create(dataList, cookies, this)
        }
    }
}
