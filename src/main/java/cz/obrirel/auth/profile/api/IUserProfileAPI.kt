/*
 * Fetches a signed-in account's profile data, its profile URL and a response for its avatar.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import okhttp3.Response

interface IUserProfileAPI {
    suspend fun getUser(user: SznUser, userInfoParser: IUserInfoParser?): UserInfo

    suspend fun getUserProfileUrl(user: SznUser): String

    suspend fun getUserAvatar(user: SznUser, profileUrl: String): Response?
}
