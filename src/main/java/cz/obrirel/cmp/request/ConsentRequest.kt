/*
 * Requests the service's euconsent record and wraps its "v2" object in a Consent keyed by rusId.
 * The "euconsent" field carries JSON as a string, so handleResponse parses it a second time.
 */
package cz.obrirel.cmp.request

import android.content.Context
import cz.obrirel.cmp.model.Consent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import okhttp3.Interceptor
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject

class ConsentRequest(
    context: Context,
    override val rusId: String?,
    override val interceptor: Interceptor?,
    override val service: String?,
    override val userAgent: String?
) : BaseAuthRequest<Consent>(context) {
    override fun createRequest(): Request {
        return Request.Builder()
            .addHeader("Accept", "application/json")
            .url("$backend${"euconsent?service=$service"}")
            .build()
    }

    /**
     * The flow is empty when response is null, "euconsent" is absent, its text is not valid JSON
     * or rusId is null; otherwise it holds one Consent.
     */
    override fun handleResponse(response: JSONObject?): Flow<Consent> {
        val result: MutableList<Consent> = mutableListOf()
        if (response != null) {
            val tcfObject = response.optString("euconsent", null)
            if (tcfObject != null) {
                try {
                    val tcf = JSONObject(tcfObject)
                    // data stays null when "v2" is missing and is handed to Consent as is.
                    val data = tcf.optJSONObject("v2")
                    if (rusId != null) {
                        val consent = Consent(data, rusId, Consent.ConsentType.RUSID, false)
                        result.add(consent)
                    }
                } catch (e: JSONException) {
                    // malformed consent yields no result
                }
            }
        }

        return result.asFlow()
    }

    companion object
}
