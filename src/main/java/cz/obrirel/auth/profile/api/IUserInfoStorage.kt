/*
 * Caches each account's profile as raw JSON and returns it parsed, or null when absent.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo

interface IUserInfoStorage {
    suspend fun getUserInfo(user: SznUser): UserInfo?
    suspend fun saveUserInfo(user: SznUser, userInfoData: String)
    suspend fun clear()
}
