/*
 * Implements IAccountStorage by turning each call into reads and writes on AccountInfoDao. The
 * token and scope updaters load the row by userId, change one field and write the whole row back.
 * Success is reported only when exactly one row changed. Scope strings go through ScopeCoder so
 * they can be compared and edited as sets.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import android.text.TextUtils
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.token.ScopeCoder

internal class RoomAccountStorage constructor(accountDatabase: AccountDatabase) : IAccountStorage {
    private val accountInfoDao = accountDatabase.accountInfoDao()

    override fun removeAccount(user: SznUser): Boolean {
        // Deletion matches on userId alone, so only user.userId has to be correct in this row.
        val account = AccountInfo(user.userId, user.accountName, "", "", "", System.currentTimeMillis(), 0, 0, 0, "", "")
        return this.accountInfoDao.deleteAccountInfo(account) == 1
    }

    override fun removeAccount(accountName: String): Boolean {
        // Looks up the name first because deletion needs the row's userId. An unknown name returns
        // false.
        val account = accountInfoDao.getAccountInfo(accountName)
        if (account != null) {
            return this.accountInfoDao.deleteAccountInfo(account) == 1
        }
        return false
    }

    override fun addAccount(accountInfo: AccountInfo) {
        this.accountInfoDao.addAccount(accountInfo)
    }

    override fun getAccountInfo(user: SznUser): AccountInfo? {
        return this.accountInfoDao.getAccountInfo(user.userId)
    }

    override fun getAccountVersion(user: SznUser): Int {
        // Returns -1 when no row exists for the userId.
        return this.accountInfoDao.getAccountInfo(user.userId)?.version ?: -1
    }

    override fun getAccounts(): List<SznUser> {
        // Each row becomes an SznUser, and a null result from the DAO becomes an empty list.
        return this.accountInfoDao.getAccounts()?.map { SznUser(it.accountName, it.userId) } ?: emptyList()
    }

    override fun getDefaultAccount(): AccountInfo? {
        return this.accountInfoDao.getDefaultAccountInfo()
    }

    override fun getRefreshToken(user: SznUser): String? {
        return this.accountInfoDao.getAccountInfo(user.userId)?.refreshToken
    }

    override fun getScopes(user: SznUser): String? {
        return this.accountInfoDao.getAccountInfo(user.userId)?.scopes
    }

    override fun hasBeenAuthorized(user: SznUser, scopes: String): Boolean {
        val accountInfo = this.accountInfoDao.getAccountInfo(user.userId)
        // Stored scopes must cover every requested scope. If stored decodes to {a, b}, a request
        // for {a} is true and {a, c} is false. Empty stored scopes always give false.
        return if (accountInfo == null || TextUtils.isEmpty(accountInfo.scopes)) false
        else ScopeCoder.decodeScopes(accountInfo.scopes).containsAll(ScopeCoder.decodeScopes(scopes))
    }

    override fun invalidateAccessToken(user: SznUser): Boolean {
        val accountInfo = this.accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            // expirationTime is left as it was; the empty token alone makes isAccessTokenValid
            // false.
            accountInfo.accessToken = ""
            return this.accountInfoDao.updateAccount(accountInfo) == 1
        }
        return false
    }

    override fun peekAccessToken(user: SznUser): String? {
        return this.accountInfoDao.getAccountInfo(user.userId)?.accessToken
    }

    override fun removeScopes(user: SznUser, scopes: String): String? {
        val accountInfo = this.accountInfoDao.getAccountInfo(user.userId)
            ?: return ""
        val cachedScopes = ScopeCoder.decodeScopes(accountInfo.scopes)
        // Requested scopes that the account does not hold are ignored.
        cachedScopes.removeAll(ScopeCoder.decodeScopes(scopes))
        accountInfo.scopes = ScopeCoder.encodeScopes(cachedScopes)
        // The update result is not checked, so the new encoding is returned even if no row
        // changed.
        this.accountInfoDao.updateAccount(accountInfo)
        return accountInfo.scopes
    }

    override fun updateAccessToken(user: SznUser, accessToken: String): Boolean {
        val accountInfo = this.accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            accountInfo.accessToken = accessToken
            return this.accountInfoDao.updateAccount(accountInfo) == 1
        }
        return false
    }

    override fun updateAccountInfo(accountInfo: AccountInfo): Boolean {
        // Overwrites every column of the row whose userId matches; fields the caller did not set
        // are stored as given.
        return this.accountInfoDao.updateAccount(accountInfo) == 1
    }

    override fun updateRefreshToken(user: SznUser, refreshToken: String): Boolean {
        val accountInfo = this.accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            accountInfo.refreshToken = refreshToken
            return this.accountInfoDao.updateAccount(accountInfo) == 1
        }
        return false
    }
}
