/*
 * Keeps each account's raw profile JSON in the userInfoData column of its existing account row,
 * and does every database access on the IO dispatcher. It never creates rows: saving for an
 * account that has no row does nothing. Clearing blanks every row's data and keeps the accounts
 * themselves.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase
import cz.obrirel.auth.profile.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class DatabaseUserInfoStorage(private val accountDatabase: AccountDatabase) : IUserInfoStorage {
    private val accountInfoDao = accountDatabase.accountInfoDao()

    override suspend fun getUserInfo(user: SznUser): UserInfo? {
        return withContext(Dispatchers.IO) {
            // An empty string, which is what clear writes, counts as no cached info and yields
            // null.
            accountInfoDao.getAccountInfo(user.userId)?.userInfoData?.takeIf { it.isNotEmpty() }
                ?.let { UserInfo.fromJson(user, JSONObject(it)) }
        }
    }

    override suspend fun saveUserInfo(user: SznUser, userInfoData: String) {
        withContext(Dispatchers.IO) {
            accountInfoDao.getAccountInfo(user.userId)?.let {
                it.userInfoData = userInfoData
                accountInfoDao.updateAccount(it)
            }
        }
    }

    override suspend fun clear() {
        withContext(Dispatchers.IO) {
            accountInfoDao.getAccounts()?.forEach {
                it.userInfoData = ""
                accountInfoDao.updateAccount(it)
            }
        }
    }
}
