/*
 * Stores the playback queue and the last-played media in Room and turns rows into MediaOfflineWrap
 * values that pair a podcast episode or TTS model with its availability flag. The suspend readers
 * map media type 1 to PodcastEpisodeModel and 2 to TtsMediaModel. The LiveData readers feed a Room
 * query into a MediatorLiveData and post converted values. Writers build entities from
 * IBaseMediaModel fields and insert with REPLACE, and queue inserts take their order from the
 * current maximum, so repeated inserts append in call order.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

@Dao
interface QueueMediaDao {

    /**
     * Rows come in table order rather than by `order`, and rows whose media type is neither 1 nor
     * 2 are left out of the result.
     */
    @Transaction
    suspend fun getAll(): List<MediaOfflineWrap> {
        return mutableListOf<MediaOfflineWrap>().also { result ->
            getAllInternal().forEach {
                when (it.mediaType) {
                    1 -> result.add(MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable))
                    2 -> result.add(MediaOfflineWrap(TtsMediaModel(it), it.isAvailable))
                }
            }
        }
    }

    @Transaction
    suspend fun getMedia(uid: String): MediaOfflineWrap? {
        // Null both when no row has this uid and when the row's media type is neither 1 nor 2.
        return when (val mediaEntity = getMediaInternal(uid)) {
            null -> null
            else -> {
                when (mediaEntity.mediaType) {
                    1 -> MediaOfflineWrap(PodcastEpisodeModel(mediaEntity), mediaEntity.isAvailable)
                    2 -> MediaOfflineWrap(TtsMediaModel(mediaEntity), mediaEntity.isAvailable)
                    else -> null
                }
            }
        }
    }

    @Transaction
    suspend fun getLastPlayedMedia(): MediaOfflineWrap? {
        // Uses whichever row the unfiltered last_played query returns, and gives null when that
        // table is empty or the type is unknown.
        return when (val lastPlayedMediaEntity = getLastPlayedMediaInternal()) {
            null -> {
                null
            }
            else -> {
                when (lastPlayedMediaEntity.mediaType) {
                    1 -> MediaOfflineWrap(PodcastEpisodeModel(lastPlayedMediaEntity), lastPlayedMediaEntity.isAvailable)
                    2 -> MediaOfflineWrap(TtsMediaModel(lastPlayedMediaEntity), lastPlayedMediaEntity.isAvailable)
                    else -> null
                }
            }
        }
    }

    @Transaction
    fun getQueueObservable() : LiveData<List<MediaOfflineWrap>> {
        // Each list from Room, already sorted by `order`, is rebuilt into wraps; unlike getAll,
        // wrap() turns any type other than 1 into a TTS wrap instead of dropping it.
        return MediatorLiveData<List<MediaOfflineWrap>>().also { result ->
            result.addSource(getAllQueueObservableInternal(), Observer {
                val wrapList = mutableListOf<MediaOfflineWrap>()
                it.forEach {
                    wrapList.add(it.wrap())
                }
                // postValue allows this to run off the main thread; if several lists arrive before
                // dispatch, observers see only the latest.
                result.postValue(wrapList.toList())
            })
        }
    }

    fun getQueueObservableByMediaId(mediaId: String) : LiveData<MediaOfflineWrap> {
        // distinctUntilChanged drops emissions equal to the previous row, so a change to other
        // queue rows does not repost the same wrap.
        return MediatorLiveData<MediaOfflineWrap>().also { result ->
            result.addSource(getQueueObservableByMediaIdInternal(mediaId).distinctUntilChanged(), Observer {
                // A missing row maps to null, so observers get null once this uid is no longer in
                // the queue.
                val wrapper = it?.wrap()
                result.postValue(wrapper)
            })
        }
    }

    @Transaction
    fun getLastMediaObservable(): LiveData<MediaOfflineWrap> {
        // The mapper receives the result so it can post converted last_played entities to it.
        return MediatorLiveData<MediaOfflineWrap>().also { result ->
            result.addSource(
                getLastMediaObservableInternal(),
                LastPlayedEntityToWrapMapper(result)
            )
        }
    }

    /**
     * Example: with stored orders 0, 3 and 4 the max is 4, so the new position is 5; gaps below
     * the max are not reused.
     */
    @Transaction
    suspend fun getNewPositionInternal(): Int {
        // Position after the highest stored order, 0 for an empty queue
        return (getMaxOrderInternal() ?: -1) + 1
    }

    @Transaction
    suspend fun setQueue(queue: List<IBaseMediaModel>?) {
        // Clearing first means a null or empty list leaves the queue empty rather than unchanged.
        deleteAll()
        queue ?: return
        // Each insert reads the new maximum, so a three-item list in the cleared table gets orders
        // 0, 1 and 2 in list order.
        queue.forEach {
            insertQueue(it)
        }
    }

    suspend fun insertQueue(media: IBaseMediaModel) {
        insertQueue(media, getNewPositionInternal())
    }

    @Query("delete from queue where uid = :uid")
    suspend fun delete(uid: String)

    @Query("update last_played set available = :isAvailable where uid = :mediaId")
    suspend fun updateLastPlayedAvailabilityState(mediaId: String, isAvailable: Boolean)

    @Query("update queue set available = :isAvailable where uid = :mediaId")
    suspend fun updateQueueAvailabilityState(mediaId: String, isAvailable: Boolean)

    /**
     * With last_played empty the subquery yields NULL, and since uid = NULL is never true in SQL,
     * nothing is deleted.
     */
    @Query("delete from queue where uid = (select uid from last_played limit 1)")
    suspend fun deleteLastPlayedMedia()

    @Query("delete from queue")
    suspend fun deleteAll()

    @Query("select * from queue where uid = :uid")
    suspend fun getMediaInternal(uid: String) : QueueMediaEntity?

    @Query("Select * from queue")
    suspend fun getAllInternal(): Array<QueueMediaEntity>

    @Query("Select * from queue order by `order`")
    fun getAllQueueObservableInternal(): LiveData<List<QueueMediaEntity>>

    @Query("Select * from queue where uid = :mediaId order by `order`")
    fun getQueueObservableByMediaIdInternal(mediaId: String): LiveData<QueueMediaEntity?>

    @Query("Select * from last_played")
    suspend fun getLastPlayedMediaInternal(): LastPlayedMediaEntity?

    @Query("Select * from last_played")
    fun getLastMediaObservableInternal(): LiveData<LastPlayedMediaEntity?>

    @Query("Update queue set `order` = :position where uid = :uid")
    suspend fun updateMediaForPosition(position: Int, uid: String)

    /**
     * max over an empty table is NULL in SQL, hence the nullable Int.
     */
    @Query("Select max(`order`) from queue")
    suspend fun getMaxOrderInternal(): Int?

    @Transaction
    suspend fun insertQueue(media: IBaseMediaModel, position: Int) {
        // TTS parts are stored as one string joined with ", ", joinToString's default, and other
        // media store null there.
        insertInternal(
            QueueMediaEntity(
                media.mediaId,
                media.mediaType,
                media.mediaTitle,
                media.baseImageUrl,
                media.originId,
                media.originTitle,
                media.baseOriginImageUrl,
                media.authorName,
                media.mediaDuration,
                media.mediaPublicationDate,
                (media as? TtsMediaModel)?.TTSParts?.joinToString(),
                position
            )
        )
    }

    /**
     * Unlike a queue entity, this row carries no position.
     */
    @Transaction
    suspend fun setLastPlayed(media: IBaseMediaModel) {
        insertInternal(
            LastPlayedMediaEntity(
                media.mediaId,
                media.mediaType,
                media.mediaTitle,
                media.baseImageUrl,
                media.originId,
                media.originTitle,
                media.baseOriginImageUrl,
                media.authorName,
                media.mediaDuration,
                media.mediaPublicationDate,
                (media as? TtsMediaModel)?.TTSParts?.joinToString()
            )
        )
    }

    @Transaction
    suspend fun updateQueuePositions(queue: List<IBaseMediaModel>) {
        // The list index becomes the order, so [a, b, c] gives a=0, b=1, c=2; queue rows whose uid
        // is not in the list keep their old order.
        queue.forEachIndexed { index, iPodcastEpisodeModel ->
            updateMediaForPosition(index, iPodcastEpisodeModel.mediaId)
        }
    }

    /**
     * On a conflict with an existing key, REPLACE deletes the old row and inserts the new one, so
     * the caller receives the new row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: QueueMediaEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: LastPlayedMediaEntity): Long
}

/** The wrap of a queued row: a podcast episode for media type 1, else an article read by TTS. */
private fun QueueMediaEntity.wrap(): MediaOfflineWrap =
    if (mediaType == 1) MediaOfflineWrap(PodcastEpisodeModel(this), isAvailable)
    else MediaOfflineWrap(TtsMediaModel(this), isAvailable)
