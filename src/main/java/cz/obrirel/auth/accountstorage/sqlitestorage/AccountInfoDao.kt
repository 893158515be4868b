/*
 * Room data-access methods for the AccountInfo table; Room generates their implementation.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import androidx.room.Update

@Dao
interface AccountInfoDao {
    /**
     * Deletes by primary key and returns the number of rows removed, so 0 means no row had that
     * userId.
     */
    @Delete
    fun deleteAccountInfo(accountInfo: AccountInfo): Int

    /**
     * Room returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM AccountInfo")
    fun getAccounts(): MutableList<AccountInfo>?

    @Query("SELECT * FROM AccountInfo WHERE userId=:userId")
    fun getAccountInfo(userId: Int): AccountInfo?

    @Query("SELECT * FROM AccountInfo WHERE accountName=:accountName")
    fun getAccountInfo(accountName: String): AccountInfo?

    @Query("SELECT * FROM AccountInfo WHERE version=0 LIMIT 1")
    fun getDefaultAccountInfo(): AccountInfo?

    @Insert(onConflict = REPLACE)
    fun addAccount(accountInfo: AccountInfo): Long

    /**
     * Returns the count of changed rows; 1 means a row with the same userId existed and was fully
     * overwritten.
     */
    @Update
    fun updateAccount(accountInfo: AccountInfo): Int
}
