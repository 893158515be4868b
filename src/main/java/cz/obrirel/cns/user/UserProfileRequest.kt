/*
 * Requests the signed-in user's profile through the authenticated base request. createRequest
 * builds a plain GET to the address held in the settable companion field, and handleResponse turns
 * the JSON reply into a flow.
 */
package cz.obrirel.cns.user

import android.content.Context
import cz.obrirel.cns.user.model.UserProfile
import cz.obrirel.common.request.BaseAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.Request
import org.json.JSONObject

class UserProfileRequest (
  context: Context
) : BaseAuthRequest<UserProfile>(context) {

  companion object {
    var profilBackend: String = "https://accounts.example/api/v1/user"
  }

  override fun createRequest(): Request {
    return Request.Builder()
      .url("$profilBackend")
      .addHeader("Accept", "*/*")
      .get()
      .build()
  }

  override fun handleResponse(response: JSONObject?): Flow<UserProfile> {
    // A missing status reads as 0, so a null reply, a missing status or any status other than 200
    // gives an empty flow.
    return if (response != null && response.optInt("status") == 200) {
      listOf(UserProfile(response)).asFlow()
    } else {
      emptyFlow()
    }
  }
}
