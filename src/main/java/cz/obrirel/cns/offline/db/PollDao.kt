/*
 * Room DAO for the answers stored in the polls table, one per poll uid and user. Writes use
 * REPLACE, so storing a second answer for the same pair replaces the first one through the unique
 * index.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PollDao {
    /**
     * A new entity has id 0, so a conflict on (uid, userId) removes the old row and inserts a new
     * one with a newly generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(doc: PollEntity)

    suspend fun insert(uid: String, userId: Int, answerId: String?) {
        insertInternal(
            PollEntity(
                uid = uid,
                userId = userId,
                answerId = answerId
            )
        )
    }

    @Query("DELETE FROM polls WHERE uid=:uid AND userId=:userId")
    suspend fun delete(uid: String, userId: Int)

    /**
     * Returns null when this user has no stored answer for the poll.
     */
    @Query("SELECT * FROM polls WHERE uid=:uid AND userId=:userId")
    suspend fun getPoll(uid: String, userId: Int): PollEntity?

    @Query("SELECT * FROM polls WHERE userId=:userId")
    suspend fun getAllUserPolls(userId: Int): Array<PollEntity>
}
