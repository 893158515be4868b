/*
 * Declares the Room DAO for media rows and their links to carousels. Writes pair an ignoring
 * insert with an update, or add links that stay once made. Reads return either the media a
 * carousel no longer lists, or all of its media once the carousel itself is stale.
 */
package cz.obrirel.torvelor.offline.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import cz.obrirel.cns.offline.db.MediaEntity

@Dao
interface CarouselMediaDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMediaInternal(media: MediaEntity): Long

    /**
     * Runs only after the insert was ignored, so a media row with this uid exists and its path,
     * type and trim are overwritten.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMediaInternal(media: MediaEntity)

    /**
     * An ignored insert returns -1; the stored media row is then updated instead.
     */
    @Transaction
    suspend fun upsertMedia(media: MediaEntity) {
        if (insertMediaInternal(media) == -1L) {
            updateMediaInternal(media)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertJoinInternal(join: CarouselMediaJoin): Long

    /**
     * Links the media to the carousel; an existing link stays as it is.
     */
    suspend fun upsert(componentId: String, mediaUid: String) {
        // The returned rowid is discarded, so callers cannot tell a new link from an existing one.
        insertJoinInternal(CarouselMediaJoin(componentId, mediaUid))
    }

    /**
     * Writes the media row and its link to the carousel in one transaction.
     */
    @Transaction
    suspend fun upsertJoinWithMedia(componentId: String, mediaUid: String, path: String?, type: String?, trim: String?) {
        upsertMedia(MediaEntity(uid = mediaUid, path = path, type = type, trim = trim))
        upsert(componentId, mediaUid)
    }

    /**
     * Media of the carousel whose ids are not in [currentMediaUids], i.e. no longer shown by it.
     */
    @Query("SELECT * FROM media WHERE uid IN (SELECT mediaUid FROM CarouselMediaJoin WHERE carouselComponentId = :componentId) AND uid NOT IN (:currentMediaUids)")
    suspend fun getOldMediaForCarousel(componentId: String, currentMediaUids: List<String>): List<MediaEntity>

    /**
     * Media of the carousel whose carousel was not updated within the last [relativeTime] milliseconds.
     */
    suspend fun getOldMediaForCarouselRelative(componentId: String, relativeTime: Long): List<MediaEntity> =
        getOldMediaForCarouselAbsolute(componentId, System.currentTimeMillis() - relativeTime)

    /**
     * Returns every linked media of the carousel when its lastUpdate is before absolute, and an
     * empty list otherwise. A missing carousel row also gives an empty list, since the inner join
     * drops its links. Example: lastUpdate 500 with absolute 600 returns all its media, while
     * lastUpdate 600 returns none.
     */
    @Query("SELECT * FROM media WHERE uid IN (SELECT mediaUid FROM CarouselMediaJoin INNER JOIN carousel ON carousel.componentId = CarouselMediaJoin.carouselComponentId WHERE carouselComponentId = :componentId AND carousel.lastUpdate < :absolute)")
    suspend fun getOldMediaForCarouselAbsolute(componentId: String, absolute: Long): List<MediaEntity>
}
