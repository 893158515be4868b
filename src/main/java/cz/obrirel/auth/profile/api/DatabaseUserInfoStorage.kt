package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase
import cz.obrirel.auth.profile.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class DatabaseUserInfoStorage(private val accountDatabase: AccountDatabase) : IUserInfoStorage {
    override suspend fun getUserInfo(user: SznUser): UserInfo {
        return withContext(Dispatchers.IO) {
            UserInfo.fromJson(user, JSONObject(accountDatabase.getUserInfo(user)))
        }
    }

    override suspend fun saveUserInfo(user: SznUser, userInfoData: String) {
        withContext(Dispatchers.IO) {
            accountDatabase.saveUserInfo(user, userInfoData)
        }
    }
}
