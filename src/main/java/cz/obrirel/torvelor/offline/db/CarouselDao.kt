/*
 * Declares the Room DAO for carousel rows keyed by componentId, each holding a carousel's JSON,
 * its media JSON and a lastUpdate time in milliseconds. Upserts pair an ignoring insert with an
 * update, and the staleness queries compare lastUpdate against a cutoff.
 */
package cz.obrirel.torvelor.offline.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import org.json.JSONObject

@Dao
interface CarouselDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(carousel: CarouselEntity): Long

    /**
     * Runs only after the insert was ignored, so a row with this componentId already exists and is
     * overwritten in full, lastUpdate included.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateInternal(carousel: CarouselEntity)

    /**
     * An ignored insert returns -1; the stored row is then updated instead.
     */
    @Transaction
    suspend fun upsertEntity(carousel: CarouselEntity) {
        if (insertInternal(carousel) == -1L) {
            updateInternal(carousel)
        }
    }

    /**
     * Stores the carousel's JSON and the JSON of its media list; lastUpdate becomes now.
     */
    @Transaction
    suspend fun upsert(componentId: String, json: JSONObject, mediaJson: JSONObject) {
        upsertEntity(CarouselEntity(componentId, json.toString(), mediaJson.toString()))
    }

    @Query("SELECT * FROM carousel WHERE componentId = :componentId")
    suspend fun getCarousel(componentId: String): CarouselEntity?

    @Query("SELECT * FROM carousel WHERE lastUpdate < :absolute")
    suspend fun getOlderThanAbsolute(absolute: Long): List<CarouselEntity>

    /**
     * Carousels not updated within the last [relativeTime] milliseconds.
     */
    suspend fun getOlderThanRelative(relativeTime: Long): List<CarouselEntity> =
        getOlderThanAbsolute(System.currentTimeMillis() - relativeTime)

    /**
     * Deletes by componentId only; the other fields of the passed entity play no part.
     */
    @Delete
    suspend fun delete(carousel: CarouselEntity)
}
