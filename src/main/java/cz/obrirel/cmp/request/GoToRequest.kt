/*
 * Posts the service and return URL as a form to oauth/goto and emits the "location" string from
 * the JSON reply.
 */
package cz.obrirel.cmp.request

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONObject

class GoToRequest(
    context: Context,
    override val rusId: String?,
    override val interceptor: Interceptor?,
    override val service: String?,
    override val userAgent: String?,
    val returnUrl: String
) : BaseAuthRequest<String>(context) {
    override fun createRequest(): Request {
        val formBody = FormBody.Builder()
        // A null service is sent as an empty field, since orEmpty replaces it.
        formBody.add("service", service.orEmpty())
        formBody.add("return_url", returnUrl)

        return Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Encoding", "application/json")
            .post(formBody.build())
            .url("${backend}oauth/goto")
            .build()
    }

    override fun handleResponse(response: JSONObject?): Flow<String> {
        val data: MutableList<String> = mutableListOf()
        if (response != null) {
            // optString without a fallback returns an empty string for a missing key, so a reply
            // lacking "location" still emits one empty item.
            val url = response.optString("location")
            if (url != null) {
                data.add(url)
            }
        }
        return data.asFlow()
    }
}
