/*
 * Sends one HTTP request through a Ktor client shared by all instances and turns the reply into a
 * CommonResponse. call runs execute, which sets the url, then lets initHttpRequestBuilder add the
 * method, user agent, request properties, headers and cookies. The status class picks a handler:
 * by default only 2xx is parsed, and the other handlers throw CommonRequestException, which
 * execute catches and turns into a response without data. Parsing is two steps, body text to U
 * (kept in rawResponse) and then U to a list of T. The nested Builder fills in cookies and headers
 * before build.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.config.KmmBuildConfig
import cz.obrirel.ads.model.BaseModel
import cz.obrirel.ads.utils.Log

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.Cookie
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.userAgent

import kotlinx.coroutines.flow.asFlow

/**
 * T is the model type each result item has, and U is the form the body text is parsed into before
 * it becomes a list of T.
 */
abstract class CommonRequest<T : BaseModel, U>(
    val url: String,
    val httpMethod: HttpMethod
) : ICommonRequest<CommonResponse<T>> {
    companion object {
        private val className = CommonRequest::class.simpleName!!

        /**
         * A companion-object client, so every instance of every subclass sends through the same
         * client.
         */
        private val httpClient = HttpClient(RequestEngine.engine) {
        }
    }

    /**
     * Set only after parseTextResponse succeeds; it stays null after a failure, or keeps the value
     * from an earlier call on the same instance.
     */
    var rawResponse: U? = null
    var environmentType: CommonRequestEnvironmentType = CommonRequestEnvironmentType.PROD

    /**
     * Filled by addRequestProperty; on a key it shares with headers, the value in headers wins
     * when the request is built.
     */
    private val requestProperties: MutableMap<String, String> = hashMapOf()
    private val headers: MutableMap<String, String> = hashMapOf()
    val cookies = mutableListOf<Cookie>()

    // Applied to every request builder before the request is sent
    private val builderBlock: (HttpRequestBuilder.() -> Unit) = {
        initHttpRequestBuilder(this)
    }

    fun addRequestProperty(key: String, value: String) {
        requestProperties[key] = value
    }

    abstract fun parseTextResponse(response: String): U

    abstract fun parseResponse(response: U): List<T>

    open suspend fun additionalDataWork(response: List<T>) {
    }

    override suspend fun call(): CommonResponse<T> {
        return execute()
    }

    /**
     * httpResponse is declared outside the try so a failure after the response arrives can still
     * pass it to handleException; it is null if the send itself failed.
     */
    private suspend fun execute(): CommonResponse<T> {
        var httpResponse: HttpResponse? = null

        try {
            val request = HttpRequestBuilder().apply {
                this.url(this@CommonRequest.url)
                builderBlock.invoke(this)
            }

            val httpStatement = HttpStatement(request, httpClient)
            httpResponse = httpStatement.execute()
            // For example, 204 goes to handleSuccessfulResponse and 301 to handleRedirectResponse,
            // while a status of 600 or more hits else and throws.
            return when (httpResponse.status.value) {
                in 100..199 -> handleInfoResponse(httpResponse)
                in 200..299 -> handleSuccessfulResponse(httpResponse)
                in 300..399 -> handleRedirectResponse(httpResponse)
                in 400..499 -> handleClientErrorResponse(httpResponse)
                in 500..599 -> handleServerErrorResponse(httpResponse)
                else -> throw CommonRequestException(httpResponse)
            }
        } catch (e: CommonRequestException) {
            // Catches the exceptions thrown by the status handlers and by parseSuccessfulBody. It
            // must come before the general catch, which would otherwise take them.
            return handleInvalidHttpResponse(e)
        } catch (e: Exception) {
            return handleException(httpResponse, e)
        }
    }

    open fun parseHeaders(headers: Headers) {
    }

    /**
     * An override that skips super leaves the method, user agent, headers and cookies unset.
     */
    open fun initHttpRequestBuilder(httpRequestBuilder: HttpRequestBuilder) {
        httpRequestBuilder.method = httpMethod
        httpRequestBuilder.userAgent(KmmBuildConfig.userAgent)

        // plus builds a new map with headers applied last, so the headers value is the one sent
        // for a shared key.
        requestProperties.plus(headers).forEach {
            httpRequestBuilder.headers[it.key] = it.value
        }

        if (cookies.isNotEmpty()) {
            // Cookies a=1 and b=2 give "a=1; b=2". This runs last, so it replaces any Cookie entry
            // from the properties or headers.
            httpRequestBuilder.headers["Cookie"] = cookies.joinToString("; ") { "${it.name}=${it.value}" }
        }
    }

    open suspend fun handleSuccessfulResponse(response: HttpResponse): CommonResponse<T> {
        return response.parseSuccessfulBody()
    }

    open suspend fun handleRedirectResponse(response: HttpResponse): CommonResponse<T> {
        throw CommonRequestException(response)
    }

    open suspend fun handleClientErrorResponse(response: HttpResponse): CommonResponse<T> {
        throw CommonRequestException(response)
    }

    open suspend fun handleServerErrorResponse(response: HttpResponse): CommonResponse<T> {
        throw CommonRequestException(response)
    }

    open suspend fun handleInfoResponse(response: HttpResponse): CommonResponse<T> {
        throw CommonRequestException(response)
    }

    open suspend fun handleInvalidHttpResponse(exception: CommonRequestException): CommonResponse<T> {
        val message = "Invalid Http Response: ${exception.message}"
        Log.e(className, message)

        return CommonResponse(exception, exception.httpResponse)
    }

    open suspend fun handleException(
        httpResponse: HttpResponse?,
        exception: Exception
    ): CommonResponse<T> {
        val message = "Exception: ${exception.message}"
        Log.e(className, message)

        return CommonResponse(exception, httpResponse)
    }

    /**
     * Any failure here is rethrown as CommonRequestException with an "Error parsing:" message, so
     * execute routes it to handleInvalidHttpResponse. That includes failures in overrides of
     * parseHeaders or additionalDataWork.
     */
    private suspend fun HttpResponse.parseSuccessfulBody(): CommonResponse<T> {
        try {
            parseHeaders(headers)

            val body = bodyAsText()
            val parsedResponse = parseTextResponse(body)
            rawResponse = parsedResponse
            val response = parseResponse(parsedResponse)

            additionalDataWork(response)

            return CommonResponse(this, response.asFlow())
        } catch (e: Exception) {
            throw CommonRequestException(this, "Error parsing: ${e.message}")
        }
    }

    /**
     * B is the concrete builder type, so chained calls keep returning it; instance is expected to
     * be that builder itself.
     */
    abstract class Builder<R : CommonRequest<*, *>, B : Builder<R, B>> {
        abstract val instance: B
        abstract val request: R

        fun addCookie(cookie: Cookie): B {
            request.cookies.add(cookie)
            return instance
        }

        /**
         * The cookie list allows duplicates, and single removeCookie drops only the first equal
         * cookie.
         */
        fun addCookie(cookies: Collection<Cookie>): B {
            request.cookies.addAll(cookies)
            return instance
        }

        fun removeCookie(cookie: Cookie): B {
            request.cookies.remove(cookie)
            return instance
        }

        fun removeCookie(cookies: Collection<Cookie>): B {
            request.cookies.removeAll(cookies)
            return instance
        }

        fun addHeader(key: String, value: String): B {
            request.headers[key] = value
            return instance
        }

        fun addHeader(entry: Map.Entry<String, String>): B {
            return addHeader(entry.key, entry.value)
        }

        fun addHeader(headers: Map<String, String>): B {
            request.headers.putAll(headers)
            return instance
        }

        fun removeHeader(key: String): B {
            request.headers.remove(key)
            return instance
        }

        fun removeHeader(entry: Map.Entry<String, String>): B {
            return removeHeader(entry.key)
        }

        /**
         * Only the keys are used; the given values are ignored.
         */
        fun removeHeader(headers: Map<String, String>): B {
            headers.onEach { removeHeader(it) }
            return instance
        }

        abstract fun build(): R
    }
}
