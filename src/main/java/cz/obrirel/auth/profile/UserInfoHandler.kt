/*
 * parseUserInfo reads the response's status field and calls at most one subclass hook before it
 * returns or throws.
 */
package cz.obrirel.auth.profile

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.api.IUserInfoParser
import java.io.IOException
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

/**
 * Zpracuje odpověď profilového API: platný profil předá do [onUserInfoReceived], odepřený přístup
 * (status 401/403) do [onInvalidAccess]. Poslední přijatá data drží [json].
 */
abstract class UserInfoHandler<T> : IUserInfoParser {

    protected var json: String = ""

    abstract suspend fun onUserInfoReceived(userInfo: UserInfo?): T

    abstract suspend fun onInvalidAccess(): T

    override suspend fun parseUserInfo(user: SznUser, json: String): UserInfo {
        // Stored before parsing, so subclasses see the raw text even when the JSON is invalid or
        // the status fails.
        this.json = json
        val responseJson = JSONObject(json)
        // A body without a status field counts as 200.
        val status = responseJson.optInt("status", 200)
        if (status == 401 || status == 403) {
            onInvalidAccess()
            // The caller's flow ends here without emitting: cancelled, not failed.
            throw CancellationException(json)
        }
        // Other statuses fail without calling a hook. For example, a 500 gives "500 - " followed
        // by the message field, which reads as empty when it is missing.
        if (status != 200) throw IOException("$status - ${responseJson.optString("message")}")
        return UserInfo.fromJson(user, responseJson).also { onUserInfoReceived(it) }
    }
}
