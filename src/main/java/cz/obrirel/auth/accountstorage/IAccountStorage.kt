/*
 * Declares persistent storage for signed-in accounts. Callers can add, list and remove accounts,
 * pick a default account, and read or change each account's tokens and scopes. Lookups take an
 * SznUser, or an account name for one removal, and RoomAccountStorage implements them over a Room
 * table.
 */
package cz.obrirel.auth.accountstorage

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

interface IAccountStorage {
    fun removeAccount(user: SznUser): Boolean
    fun removeAccount(accountName: String): Boolean
    fun addAccount(accountInfo: AccountInfo)
    fun getAccountInfo(user: SznUser): AccountInfo?
    fun getAccountVersion(user: SznUser): Int
    fun getAccounts(): List<SznUser>
    fun getDefaultAccount(): AccountInfo?
    fun getRefreshToken(user: SznUser): String?
    fun getScopes(user: SznUser): String?
    fun hasBeenAuthorized(user: SznUser, scopes: String): Boolean
    fun invalidateAccessToken(user: SznUser): Boolean
    fun peekAccessToken(user: SznUser): String?
    fun removeScopes(user: SznUser, scopes: String): String?
    fun updateAccessToken(user: SznUser, accessToken: String): Boolean
    fun updateAccountInfo(accountInfo: AccountInfo): Boolean
    fun updateRefreshToken(user: SznUser, refreshToken: String): Boolean
}
