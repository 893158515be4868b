/*
 * Stores and reads per-user media progress rows through Room, one row per user and media id.
 * Writes go from upsert, which builds an entity from an IBaseMediaModel, into upsertInternal,
 * which tries an ignoring insert and falls back to a guarded update. Listing queries join each row
 * with the local media table on both ids and keep their SQL in companion constants shared by the
 * LiveData, suspend and plain variants. migrateUserProgress chains two deletes and one
 * reassignment that must run in that order.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * Every query here is scoped by user id except deleteAll and deleteAllOlderThan, which act on the
 * whole table.
 */
@Dao
interface MediaProgressDao {

    /**
     * Returns only rows that have a local media row with the same user and media id, adding its
     * favorite and type columns; a user with none gets an empty list.
     */
    @Query(
        GET_ALL_USER_PROGRESS
    )
    suspend fun getAllUserProgress(userId: String): List<MediaProgressEntity>

    /**
     * Works because GET_ALL_USER_PROGRESS ends in its WHERE clause, so the appended condition
     * narrows it to one media id.
     */
    @Query(
        GET_ALL_USER_PROGRESS
                + " AND $P_DB_MEDIA_ID = :mediaId"
    )
    suspend fun getAllUserProgressFrom(userId: String, mediaId: String): List<MediaProgressEntity>

    @Query("DELETE FROM $T_DB_MEDIA_PROGRESS")
    suspend fun deleteAll()

    /**
     * The comparison is strict: a row whose last update equals the timestamp stays.
     */
    @Query("DELETE FROM $T_DB_MEDIA_PROGRESS WHERE $P_DB_LAST_UPDATE_TIME < :timestamp")
    suspend fun deleteAllOlderThan(timestamp: Long)

    @Query("DELETE FROM $T_DB_MEDIA_PROGRESS WHERE $P_DB_LAST_UPDATE_TIME < :timestamp AND $P_DB_USER_ID = :userId")
    suspend fun deleteObsolete(userId: String, timestamp: Long)

    @Query("DELETE FROM $T_DB_MEDIA_PROGRESS WHERE $P_DB_USER_ID = :userId")
    suspend fun deleteAllByUser(userId: String)

    /**
     * Null when the user has no row for the media; the unique user and media index allows at most
     * one.
     */
    @Query("SELECT * FROM $T_DB_MEDIA_PROGRESS WHERE $P_DB_USER_ID = :userId AND $P_DB_MEDIA_ID = :mediaId")
    suspend fun getUserProgressByMediaId(userId: String, mediaId: String): MediaProgressEntity?

    @Query("SELECT * FROM $T_DB_MEDIA_PROGRESS WHERE $P_DB_USER_ID = :userId AND $P_DB_MEDIA_ID = :mediaId")
    fun getUserProgressObservableByMediaId(
        userId: String?,
        mediaId: String
    ): LiveData<MediaProgressEntity>

    /**
     * Room re-emits on any table change, and distinctUntilChanged passes a value on only when it
     * differs from the last one; equality uses the constructor properties, so a change of id alone
     * counts as no change.
     */
    fun getUserProgressObservableByMediaIdDistinct(
        userId: String?,
        mediaId: String
    ): LiveData<MediaProgressEntity> =
        getUserProgressObservableByMediaId(userId, mediaId).distinctUntilChanged()

    /**
     * Same filtering applied to whole lists, which compare element by element.
     */
    fun getUnfinishedAllDistinctLD(userId: String?): LiveData<List<MediaProgressEntity>> =
        getUnfinishedAllLD(userId).distinctUntilChanged()

    fun getUnfinishedActualDistinctLD(userId: String?): LiveData<List<MediaProgressEntity>> =
        getUnfinishedActualLD(userId).distinctUntilChanged()

    fun getFinishedDistinctLD(userId: String?): LiveData<List<MediaProgressEntity>> =
        getFinishedLD(userId).distinctUntilChanged()

    /**
     * Returns the new row id, or -1 when the user and media pair already exists, leaving the
     * stored row untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertInternal(entity: MediaProgressEntity): Long

    // Moves the progress of the old user to the new one, dropping rows that would clash first
    suspend fun migrateUserProgress(oldUserId: String, newUserId: String) {
        // Deletes old-user rows whose media id or progress value also appears among the new user's
        // rows, so the new user's data wins for those.
        migrateRemoveNotActualProgressFromNewUser(oldUserId, newUserId)
        // Then any old-user row still matching another user's media id or progress is dropped,
        // since user and media id are unique together and the reassignment below would otherwise
        // clash.
        migrateRemoveConstrainedUniqueFromOldUser(oldUserId, newUserId)
        // This must run last; run before the two deletes, the reassignment could hit the user and
        // media id uniqueness constraint.
        migrateUpdateToNewUser(oldUserId, newUserId)
    }

    /**
     * The guard stops progress moving backwards: with 40_000 stored and unfinished, a call with
     * 30_000 changes nothing, not even the update time, while a finished row always matches and
     * can be taken back to lower progress. A rejected update is silent.
     */
    @Query("UPDATE MEDIA_PROGRESS SET $P_DB_PROGRESS = :progress, $P_DB_FINISHED = :finished, $P_DB_LAST_UPDATE_TIME = :lastUpdateTime WHERE $P_DB_USER_ID = :userId AND $P_DB_MEDIA_ID = :mediaId AND ($P_DB_PROGRESS < :progress OR $P_DB_FINISHED)")
    suspend fun updateInternal(
            userId: String,
            mediaId: String,
            title: String,
            imageURL: String?,
            originTitle: String?,
            originImageURL: String?,
            duration: Long,
            publicationDate: Long,
            progress: Long,
            finished: Boolean,
            lastUpdateTime: Long
    )

    /**
     * Copies the media model's descriptive fields into a new entity; lastUpdateTime is passed in
     * rather than left to the entity's default.
     */
    suspend fun upsert(
            userId: String,
            media: IBaseMediaModel,
            progress: Long,
            finished: Boolean,
            lastUpdateTime: Long
    ) {
        upsertInternal(
                MediaProgressEntity(
                        userId = userId,
                        mediaId = media.mediaId,
                        mediaType = media.mediaType,
                        title = media.mediaTitle,
                        imageURL = media.baseImageUrl,
                        originId = media.originId,
                        originTitle = media.originTitle,
                        originImageURL = media.baseOriginImageUrl,
                        originAuthor = media.authorName,
                        duration = media.mediaDuration,
                        publicationDate = media.mediaPublicationDate,
                        progress = progress,
                        finished = finished,
                        lastUpdateTime = lastUpdateTime
                )
        )
    }

    suspend fun upsertInternal(entity: MediaProgressEntity) {
        // insertInternal uses IGNORE, so Room returns -1 when this user already has a row with
        // this media id; only then is the update tried. Other users' rows do not block the insert.
        if (insertInternal(entity) == -1L) {
            // Reached only on the conflict path and keyed by the same user and media id that made
            // the insert fail.
            updateInternal(
                    entity.userId,
                    entity.mediaId,
                    entity.title,
                    entity.imageURL,
                    entity.originTitle,
                    entity.originImageURL,
                    entity.duration,
                    entity.publicationDate,
                    entity.progress,
                    entity.finished,
                    entity.lastUpdateTime
            )
        }
    }

    @Query("DELETE FROM $T_DB_MEDIA_PROGRESS WHERE $P_DB_USER_ID = :userId AND $P_DB_MEDIA_ID = :mediaId")
    suspend fun deleteUserMediaProgress(userId: String, mediaId: String)

    @Query(Q_UNFINISHED_ALL)
    fun getUnfinishedAllLD(userId: String?): LiveData<List<MediaProgressEntity>>

    @Query(Q_UNFINISHED_ALL)
    fun getUnfinishedAll(userId: String): List<MediaProgressEntity>

    /**
     * Q_UNFINISHED_ACTUAL holds the same SQL text as Q_UNFINISHED_ALL, so this yields the same
     * rows as getUnfinishedAllLD.
     */
    @Query(Q_UNFINISHED_ACTUAL)
    fun getUnfinishedActualLD(userId: String?): LiveData<List<MediaProgressEntity>>

    @Query(Q_UNFINISHED_ACTUAL)
    fun getUnfinishedActual(userId: String): List<MediaProgressEntity>

    @Query(Q_FINISHED)
    fun getFinishedLD(userId: String?): LiveData<List<MediaProgressEntity>>

    @Query(Q_FINISHED)
    suspend fun getFinished(userId: String): List<MediaProgressEntity>

    /**
     * Changes only the finished flag; progress and update time stay, so the row keeps its place in
     * time ordering but moves between the finished and unfinished lists.
     */
    @Query("UPDATE MEDIA_PROGRESS SET $P_DB_FINISHED = :finished WHERE $P_DB_USER_ID = :userId AND $P_DB_MEDIA_ID = :mediaId")
    suspend fun updateFinishedState(userId: String, mediaId: String, finished: Boolean)

    @Query("DELETE FROM MEDIA_PROGRESS WHERE user_id = :oldUserId AND (progress in (SELECT progress FROM MEDIA_PROGRESS WHERE user_id = :newUserId) OR media_id in (SELECT media_id FROM MEDIA_PROGRESS WHERE user_id = :newUserId))")
    suspend fun migrateRemoveNotActualProgressFromNewUser(oldUserId: String, newUserId: String)

    @Query("DELETE FROM MEDIA_PROGRESS WHERE user_id = :oldUserId AND (progress IN (SELECT progress FROM MEDIA_PROGRESS WHERE user_id != :oldUserId) OR media_id IN (SELECT media_id FROM MEDIA_PROGRESS WHERE user_id != :oldUserId))")
    suspend fun migrateRemoveConstrainedUniqueFromOldUser(oldUserId: String, newUserId: String)

    @Query("UPDATE MEDIA_PROGRESS SET user_id = :newUserId WHERE user_id = :oldUserId")
    suspend fun migrateUpdateToNewUser(oldUserId: String, newUserId: String)

    /**
     * Query texts are shared between paired methods so the observable and direct forms run
     * identical SQL.
     */
    companion object {

        const val GET_ALL_USER_PROGRESS = "SELECT MP.*, LM.$FAVORITE_COLUMN," +
                " LM.$TYPE_COLUMN" +
                " FROM $T_DB_MEDIA_PROGRESS MP, $T_DB_LOCAL_MEDIA LM" +
                " WHERE MP.$P_DB_USER_ID = :userId" +
                " AND MP.$P_DB_USER_ID = LM.$USER_ID" +
                " AND MP.$P_DB_MEDIA_ID = LM.$MEDIA_ID"

        // Adds a constant column of 0 named PROGRESS_ITEM to every row, keeps only unfinished rows
        // and sorts by latest update first.
        const val Q_UNFINISHED_ALL = "SELECT P.*, M." + FAVORITE_COLUMN + ", M." + TYPE_COLUMN + ", (0) AS " + PROGRESS_ITEM + " FROM " + T_DB_LOCAL_MEDIA +
                " AS M,`$T_DB_MEDIA_PROGRESS` AS P WHERE P." + P_DB_MEDIA_ID + "=M." + MEDIA_ID + " AND P.$P_DB_USER_ID = M.$USER_ID AND P.$P_DB_USER_ID=:userId" +
                " AND NOT P.$P_DB_FINISHED ORDER BY P.$P_DB_LAST_UPDATE_TIME DESC"

        const val Q_UNFINISHED_ACTUAL = "SELECT P.*, M." + FAVORITE_COLUMN + ", M." + TYPE_COLUMN + ", (0) AS " + PROGRESS_ITEM + " FROM " + T_DB_LOCAL_MEDIA +
                " AS M,`$T_DB_MEDIA_PROGRESS` AS P WHERE P." + P_DB_MEDIA_ID + "=M." + MEDIA_ID + " AND P.$P_DB_USER_ID = M.$USER_ID AND P.$P_DB_USER_ID=:userId" +
                " AND NOT P.$P_DB_FINISHED ORDER BY P.$P_DB_LAST_UPDATE_TIME DESC"

        const val Q_FINISHED =
            "SELECT P.*, M.$FAVORITE_COLUMN, M.$TYPE_COLUMN FROM `$T_DB_MEDIA_PROGRESS` AS P, $T_DB_LOCAL_MEDIA AS M" +
                    " WHERE M.$USER_ID = P.$P_DB_USER_ID AND P.$P_DB_MEDIA_ID=M.$MEDIA_ID AND P.$P_DB_USER_ID=:userId" +
                    " AND P.$P_DB_FINISHED ORDER BY P.$P_DB_LAST_UPDATE_TIME DESC"
    }
}
