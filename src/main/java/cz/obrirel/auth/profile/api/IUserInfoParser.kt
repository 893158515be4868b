/*
 * Turns a profile JSON response into a UserInfo, throwing IOException or JSONException on failure.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import org.json.JSONException
import java.io.IOException

interface IUserInfoParser {
    @Throws(IOException::class, JSONException::class)
    suspend fun parseUserInfo(user: SznUser, json: String): UserInfo
}
