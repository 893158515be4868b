/*
 * Passes the body text through unchanged as the raw response, so subclasses only convert that
 * String to the model list.
 */
package cz.obrirel.ads.request

import cz.obrirel.ads.model.BaseModel

import io.ktor.http.HttpMethod

/**
 * [CommonRequest] that expects [String] as a response
 */
abstract class CommonStringRequest<T : BaseModel> (
    url: String,
    httpMethod: HttpMethod,
) : CommonRequest<T, String>(url, httpMethod) {
    override fun parseTextResponse(response: String): String {
        return response
    }
}
