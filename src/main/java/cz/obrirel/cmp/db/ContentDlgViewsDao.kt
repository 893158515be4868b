/*
 * Reads and writes rows of the consentViews table through Room and picks out single rows by their
 * hash key. A row is created with insert or upsert. After that, its open timestamp, close
 * timestamp and tc string can each be set on its own by hash, and clearOldView removes rows by
 * their open time.
 */
package cz.obrirel.cmp.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ContentDlgViewsDao {

    @Query("SELECT * FROM " + ConsentDlgViewsEntity.TABLE_NAME)
    fun getAll(): List<ConsentDlgViewsEntity>

    /**
     * Returns every view for the id with the given manualOpen value; the list is empty when no row
     * matches.
     */
    @Query("SELECT * FROM " + ConsentDlgViewsEntity.TABLE_NAME + " WHERE " + ConsentDlgViewsEntity.COLUMN_ID + " = :id AND " + ConsentDlgViewsEntity.COLUMN_MANUAL_OPEN + " = :manualOpen")
    fun get(id: String, manualOpen: Int): List<ConsentDlgViewsEntity>

    @Insert(onConflict = OnConflictStrategy.FAIL)
    fun insert(consent: ConsentDlgViewsEntity) : Long

    @Update
    fun update(consent: ConsentDlgViewsEntity) : Int

    /**
     * Writes only the tc string column and returns the number of rows changed, which is 0 when no
     * row has that hash; the close timestamp has its own setter below.
     */
    @Query("UPDATE " + ConsentDlgViewsEntity.TABLE_NAME + " SET "+ ConsentDlgViewsEntity.COLUMN_TCSTRING + " = :tc WHERE " + ConsentDlgViewsEntity.COLUMN_HASH + " = :hash")
    fun setSuccess(hash: Int, tc: String?): Int

    @Query("UPDATE " + ConsentDlgViewsEntity.TABLE_NAME + " SET "+ ConsentDlgViewsEntity.COLUMN_OPEN_TIMESTAMP + " = :tmp WHERE " + ConsentDlgViewsEntity.COLUMN_HASH + " = :hash")
    fun setOpenTmp(hash: Int, tmp: Long) : Int

    @Query("UPDATE " + ConsentDlgViewsEntity.TABLE_NAME + " SET "+ ConsentDlgViewsEntity.COLUMN_CLOSE_TIMESTAMP + " = :tmp WHERE " + ConsentDlgViewsEntity.COLUMN_HASH + " = :hash")
    fun setCloseTmp(hash: Int, tmp: Long) : Int

    @Query("DELETE FROM " + ConsentDlgViewsEntity.TABLE_NAME + " WHERE " + ConsentDlgViewsEntity.COLUMN_HASH + " = :hash")
    fun delete(hash: Int): Int

    /**
     * Deletes every row whose open timestamp is strictly less than tm and returns how many were
     * removed; a row opened exactly at tm stays.
     */
    @Query("DELETE FROM " + ConsentDlgViewsEntity.TABLE_NAME + " WHERE " + ConsentDlgViewsEntity.COLUMN_OPEN_TIMESTAMP + " < :tm")
    fun clearOldView(tm: Long): Int

    fun upsert(consent: ConsentDlgViewsEntity) {
        val id = insert(consent)
        if (id == -1L) { update(consent) }
    }
}
