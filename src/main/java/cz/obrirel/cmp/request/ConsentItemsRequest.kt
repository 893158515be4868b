/*
 * Builds a GET request for the configured service's consent list and turns the JSON reply into a
 * flow of ConsentItemList. createRequest and handleResponse fill in hooks of BaseAuthRequest,
 * which supplies backend.
 */
package cz.obrirel.cmp.request

import android.content.Context
import cz.obrirel.cmp.model.ConsentItemList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class ConsentItemsRequest(
    context: Context,
    override val rusId: String?,
    override val interceptor: Interceptor?,
    override val service: String?,
    override val userAgent: String?
) : BaseAuthRequest<ConsentItemList>(context) {
    override fun createRequest(): Request {
        return Request.Builder()
            .addHeader("Accept", "application/json")
            .url("$backend${"consent-list/?service=$service"}")
            .build()
    }

    /**
     * Emits nothing when response is null, otherwise exactly one list; a missing or non-array
     * "consents" field becomes an empty array instead.
     */
    override fun handleResponse(response: JSONObject?): Flow<ConsentItemList> {
        val data: MutableList<ConsentItemList> = mutableListOf()
        if (response != null) {
            val consentList = response.optJSONArray("consents")
                ?: JSONArray()
            data.add(ConsentItemList(consentList))
        }
        return data.asFlow()
    }

    companion object
}
