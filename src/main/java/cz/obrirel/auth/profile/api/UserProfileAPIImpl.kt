/*
 * Calls the profile host through an OkHttp client that the account manager authorizes for the
 * user-info scope with a Bearer token. getUser downloads the JSON on the IO dispatcher. When
 * authorization fails it substitutes a body with status 401, so a status-checking parser reports
 * it as an IOException. With no parser, UserInfo.fromJson reads the body directly. getUserAvatar
 * sends only a HEAD request and returns the raw OkHttp response, which the caller has to close.
 */
package cz.obrirel.auth.profile.api

import android.net.Uri
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthMethod
import cz.obrirel.auth.profile.UserProfileProvider
import okhttp3.Response
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.exception.SznAccountUnauthorizedException
import cz.obrirel.auth.profile.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

internal class UserProfileAPIImpl(
    sznAccountManager: SznAccountManager,
    private val httpClient: OkHttpClient
) : IUserProfileAPI {
    private val accountManager: SznAccountManager

    override suspend fun getUser(user: SznUser, userInfoParser: IUserInfoParser?): UserInfo {
        val userProfileApiUrl = accountManager.authorizationInfo.environment.profileHost
        val json = withContext(Dispatchers.IO) {
            // Downloads the profile JSON and hands it to the parser
            val request = Request.Builder()
                .url(userProfileApiUrl)
                .build()
            // An account without access gets the profile API's answer to one, for the parser.
            authorizedCall(user, request)?.use { response ->
                response.body?.string() ?: throw IOException("Empty response")
            } ?: JSONObject().put(LABEL_STATUS, 401).put(LABEL_MESSAGE, "unauthorized").toString()
        }
        // The parser runs in the caller's context: its handler may emit into the caller's flow.
        return userInfoParser?.parseUserInfo(user, json)
            ?: UserInfo.fromJson(user, JSONObject(json))
    }

    /**
     * Returns profileHost after a round trip through Uri and adds no path or query, so it points
     * at the same host that getUser requests.
     */
    override suspend fun getUserProfileUrl(user: SznUser): String {
        return withContext(Dispatchers.IO) {
            val profileHost = accountManager.authorizationInfo.environment.profileHost
            Uri.parse(profileHost).buildUpon().build().toString()
        }
    }

    override suspend fun getUserAvatar(user: SznUser, profileUrl: String): Response? {
        return withContext(Dispatchers.IO) {
            authorizedCall(user, Request.Builder().url(profileUrl).head().build())
        }
    }

    /** Null when the account's sign-in is no longer valid. */
    private fun authorizedCall(user: SznUser, request: Request): Response? = try {
        accountManager.authorizeHttpClient(httpClient, user, UserProfileProvider.SCOPE_USER_INFO, SznAuthMethod.Bearer)
            .newCall(request).execute()
    } catch (e: SznAccountUnauthorizedException) {
        // Only an unauthorized account is turned into null here; I/O errors from execute still
        // propagate to the caller.
        null
    }

    init {
        this.accountManager = sznAccountManager
    }

    companion object {
        /**
         * These are the keys that CacheableUserInfoParser reads from the response JSON to check
         * the status and build its error message.
         */
        const val LABEL_STATUS = "status"
        const val LABEL_MESSAGE = "message"
    }
}
