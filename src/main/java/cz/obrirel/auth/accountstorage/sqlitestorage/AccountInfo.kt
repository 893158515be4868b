/*
 * Holds one Room row per account with its credentials, scopes and timestamps. Helper methods
 * decide token validity and authorization from those fields.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * userId is the primary key, so Room's insert, update and delete all match rows by userId.
 */
@Entity
data class AccountInfo constructor(
    @PrimaryKey @ColumnInfo(name = "userId") var userId: Int,
    @ColumnInfo(name = "accountName") var accountName: String,
    @ColumnInfo(name = "scopes") var scopes: String,
    @ColumnInfo(name = "refreshToken") var refreshToken: String,
    @ColumnInfo(name = "accessToken") var accessToken: String,
    @ColumnInfo(name = "createTime") var createTime: Long,
    @ColumnInfo(name = "version") var version: Int,
    @ColumnInfo(name = "expirationTime") var expirationTime: Long,
    @ColumnInfo(name = "lastDefaultTime") var lastDefaultTime: Long,
    @ColumnInfo(name = "userInfoData") var userInfoData: String,
    @ColumnInfo(name = "masterToken") var masterToken: String,
) {
    /**
     * Valid only while a token is present and its expiry, in epoch milliseconds, lies in the
     * future. An expirationTime of 0 always fails.
     */
    fun isAccessTokenValid(): Boolean {
        return this.accessToken.isNotEmpty() && this.expirationTime > System.currentTimeMillis()
    }

    /**
     * Either long-lived credential counts, even when the access token is empty or expired.
     */
    fun isAuthorized(): Boolean {
        return this.masterToken.isNotEmpty() || this.refreshToken.isNotEmpty()
    }

    /**
     * Clears credentials and cached user info in memory only; the change is saved only when the
     * caller writes the row back.
     */
    fun setUnauthorized() {
        this.accessToken = ""
        this.refreshToken = ""
        this.masterToken = ""
        this.expirationTime = 0
        this.userInfoData = ""
    }
}
