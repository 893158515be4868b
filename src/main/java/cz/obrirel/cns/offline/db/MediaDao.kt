/*
 * Room DAO for reading, writing and deleting rows of the media table by uid or type. Writes go
 * through insertInternal with REPLACE, so writing an existing uid overwrites it. Links to
 * documents are not touched here, so deleting a medium can leave joins that point to it.
 */
package cz.obrirel.cns.offline.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MediaDao {
    @Query("SELECT * FROM media")
    suspend fun getAllMedia(): Array<MediaEntity>

    @Delete
    suspend fun delete(mediaEntity: MediaEntity)

    /**
     * REPLACE overwrites any existing row that has the same uid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(doc: MediaEntity)

    /**
     * Every column is written, so a null argument clears a value stored earlier. For example,
     * insert("a", null, "img", null) erases the old path of "a".
     */
    suspend fun insert(uid: String, path: String?, type: String?, trim: String?) {
        insertInternal(
            MediaEntity(
                uid = uid,
                path = path,
                type = type,
                trim = trim
            )
        )
    }

    @Query("DELETE FROM media WHERE uid=:uid")
    suspend fun delete(uid: String)

    @Query("SELECT * FROM media WHERE uid=:uid")
    suspend fun getMedium(uid: String): MediaEntity?

    @Query("SELECT * FROM media WHERE type=:mediaType")
    suspend fun getMediaByType(mediaType: String): Array<MediaEntity>
}
