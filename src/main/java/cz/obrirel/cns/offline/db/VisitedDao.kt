/*
 * Records which document uids a user has visited in the visited table, with a section name and a
 * visit time, and reads or deletes visits by age. The public wrappers replace a null user id with
 * LOGGED_OUT_USER_ID before inserting or looking up, so these logged-out visits are stored under
 * that id rather than as NULL.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface VisitedDao {

    companion object {
        const val LOGGED_OUT_USER_ID = "-1"
    }

    /**
     * IGNORE keeps an existing conflicting row unchanged, while insertAllInternal below overwrites
     * it with REPLACE.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(doc: VisitedEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllInternal(vararg entity: VisitedEntity)

    /**
     * Removes this uid's visits for every user.
     */
    @Query("DELETE FROM visited WHERE uid = :uid")
    suspend fun delete(uid: Int)

    @Query("SELECT * FROM visited WHERE uid=:uid AND user_id IS :userId")
    suspend fun wasVisitedInternal(uid: Int, userId: String): Array<VisitedEntity>

    suspend fun wasVisited(uid: Int, userId: String?): Boolean {
        return wasVisitedInternal(uid, userId ?: LOGGED_OUT_USER_ID).isNotEmpty()
    }

    @Query("SELECT * FROM visited WHERE uid=:uid AND user_id IS :userId")
    suspend fun getVisitedInternal(uid: Int, userId: String): VisitedEntity

    suspend fun getVisited(uid: Int, userId: String?): VisitedEntity {
        return getVisitedInternal(uid, userId ?: LOGGED_OUT_USER_ID)
    }

    @Query("SELECT * FROM visited WHERE user_id IS NULL")
    suspend fun getAllVisitedInternal(): Array<VisitedEntity>

    @Query("UPDATE visited SET user_id=:userId WHERE user_id IS NULL")
    suspend fun updateDefaultsToCurrentUserInternal(userId: String)

    @Query("DELETE FROM visited WHERE user_id IS :userId")
    suspend fun deleteDefaultsToCurrentUserInternal(userId: String)

    @Transaction
    suspend fun updateDefaultsToCurrentUser(userId: String) {
        deleteDefaultsToCurrentUserInternal(userId)
        updateDefaultsToCurrentUserInternal(userId)
    }

    suspend fun insert(uid: Int, userId: String?, sectionName: String? = null) {
        insertInternal(VisitedEntity(uid = uid, userId = userId ?: LOGGED_OUT_USER_ID, sectionName = sectionName))
    }

    @Query("SELECT * FROM visited WHERE sectionName=:sectionName")
    suspend fun getVisitedFromSection(sectionName: String): Array<VisitedEntity>

    /**
     * This uses <= while getOlderThanAbsolute uses <, so a row stamped exactly at the bound is
     * deleted here but not returned there.
     */
    @Query("DELETE FROM visited WHERE visited_time<=:absolute")
    suspend fun deleteOlderThanAbsolute(absolute: Long)

    suspend fun deleteOlderThanRelative(relativeTime: Long) {
        // For example, at a current time of 1000000000, a relativeTime of 86400000 gives
        // 913600000, which removes visits a day old or older.
        val absolute = System.currentTimeMillis() - relativeTime
        return deleteOlderThanAbsolute(absolute)
    }

    @Query("SELECT * FROM visited WHERE visited_time<:absolute")
    suspend fun getOlderThanAbsolute(absolute: Long): Array<VisitedEntity>

    suspend fun getOlderThanRelative(relativeTime: Long): Array<VisitedEntity> {
        val absolute = System.currentTimeMillis() - relativeTime
        return getOlderThanAbsolute(absolute)
    }
}
