/*
 * Room DAO for the user table, keyed by userId. insert wraps the id in a UserEntity and replaces
 * any row with the same id, while delete removes rows by id through a direct SQL statement.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface UserDao {
    companion object {
        const val USER_TABLE = "user"
        const val ID_COLUMN = "userId"
    }

    @Query("SELECT * FROM user WHERE userId = :userId")
    suspend fun getUserEntity(userId: String?): UserEntity
    @Query("SELECT * FROM user")
    suspend fun getAllUsers(): Array<UserEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(user: UserEntity)

    suspend fun insert(userId: String) {
        insertInternal(UserEntity(userId))
    }

    @Query("DELETE FROM user WHERE userId = :userId")
    suspend fun delete(userId: String?)
}
