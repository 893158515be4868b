/*
 * Parses a profile API response into a UserInfo and, once that succeeds, hands the untouched JSON
 * string to the injected storage so it can be read back later. Any status other than 200 throws an
 * IOException before parsing or storing.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

internal class CacheableUserInfoParser(
    user: SznUser,
    private val userInfoStorage: IUserInfoStorage
) : IUserInfoParser {
    @Throws(IOException::class, JSONException::class)
    override suspend fun parseUserInfo(user: SznUser, json: String): UserInfo {
        val responseJson = JSONObject(json)

        val responseStatus = responseJson.getInt(UserProfileAPIImpl.LABEL_STATUS)
        if (responseStatus != 200) {
            throw IOException(
                responseJson.optInt(UserProfileAPIImpl.LABEL_STATUS, -666)
                    .toString() + " - " + responseJson.optString(
                    UserProfileAPIImpl.LABEL_MESSAGE, "Whaaat, no message!"
                )
            )
        }

        val userInfo = UserInfo.fromJson(user, responseJson)

        // This runs only after fromJson has succeeded, so malformed JSON never reaches storage.
        userInfoStorage.saveUserInfo(user, json)

        return userInfo
    }

}
