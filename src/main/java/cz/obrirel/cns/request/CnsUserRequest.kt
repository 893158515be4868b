/*
 * Fetches the backend's /user endpoint and maps the JSON reply to a CnsUser combining the
 * constructor's UserInfo with the reply's ageRestriction.
 */
package cz.obrirel.cns.request

import android.content.Context
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.cns.user.model.CnsUser
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.Request
import org.json.JSONObject

class CnsUserRequest(context: Context,
                         private val userInfo: UserInfo?) : BaseAuthRequest<CnsUser>(context) {
    override fun createRequest(): Request = Request.Builder()
            .url(backend + "/user")
            .addHeader("Content-Type", "application/json")
            .build()

    override fun handleResponse(response: JSONObject?): Flow<CnsUser> {
        // A null response yields an empty flow; otherwise one CnsUser is emitted, and optInt gives
        // 0 when ageRestriction is absent.
        return response?.run {
            flowOf(CnsUser(userInfo, optInt("ageRestriction")))
        } ?: emptyFlow()
    }

}
