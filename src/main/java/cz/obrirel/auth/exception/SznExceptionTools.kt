/*
 * Turns a JSON error response body into an IOException subtype. An "error" field gives an OAuth
 * exception, a 4xx "status" field gives an unauthorized error, and anything else gives an
 * unknown-JSON error. Text that doesn't parse as JSON is returned wrapped as a bad-JSON exception.
 */
package cz.obrirel.auth.exception

import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

internal object SznExceptionTools {
    @JvmStatic
    fun parseJSONErrorResponse(data: String): IOException {
        return try {
            val json = JSONObject(data)
            if (json.has("error")) {
                val error = json.getString("error")
                val errorDescription = json.optString("error_description", null)
                val errorUri = json.optString("error_uri", null)
                SznOAuthException(error, errorDescription, errorUri)
            } else {
                // Integer division maps, for example, 403 to 4, so any status from 400 to 499
                // counts as unauthorized.
                if (json.has("status") && (json.getInt("status") / 100) == 4) {
                    SznRequestUnauthorized(data)
                } else {
                    SznUnknownJsonException(data)
                }
            }
        } catch (e: JSONException) {
            SznBadJSONRequestException(e)
        }
    }
}
