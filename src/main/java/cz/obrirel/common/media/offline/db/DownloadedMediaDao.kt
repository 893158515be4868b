/*
 * Room data access for downloaded media: it stores rows in media_downloads and turns them into
 * MediaDownloadWrap values that carry the model, the download state and the progress. Only rows
 * with media type 1 are converted, into PodcastEpisodeModel. List reads drop rows of other types,
 * and single reads return null or emit nothing for them. Rows are ordered by an integer position:
 * a new insert takes the current maximum plus one, and updateDownloadsPositions rewrites the whole
 * sequence from a caller's list. Lookups work by mediaId, or by the download identifier stored
 * alongside it.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

@Dao
interface DownloadedMediaDao {
    
    /**
     * Reads rows with no ORDER BY, so the returned order is whatever the database yields, unlike
     * the position-sorted observable; an empty table gives an empty list.
     */
    suspend fun getAll(): List<MediaDownloadWrap> {
        val podcastDownloads = ArrayList<MediaDownloadWrap>()
        for (mediaEntity in getAllInternal()) {
            // media type 1 is mapped to a podcast episode
            if (mediaEntity.mediaType == 1) {
                val episode = PodcastEpisodeModel(mediaEntity)
                val wrap = MediaDownloadWrap(episode, mediaEntity.state, mediaEntity.progress)
                podcastDownloads.add(wrap)
            }
        }
        return podcastDownloads
    }
    
    @Query("SELECT * FROM media_downloads")
    suspend fun getAllInternal(): Array<DownloadedMediaEntity>
    
    
    @get:Query("SELECT * FROM media_downloads ORDER BY position DESC")
    val allDownloadsObservableInternal: LiveData<List<DownloadedMediaEntity>>
    
    /**
     * Each access builds a new MediatorLiveData, so every caller gets its own mapped stream. It
     * re-emits the filtered list, highest position first, whenever Room reports a change to the
     * table while it is observed.
     */
    val allDownloadsObservable: LiveData<List<MediaDownloadWrap>>
        get() {
            val result = MediatorLiveData<List<MediaDownloadWrap>>()
            result.addSource(allDownloadsObservableInternal) { downloadedMedia ->
                val podcastDownloads = ArrayList<MediaDownloadWrap>()
                for (mediaEntity in downloadedMedia!!) {
                    if (mediaEntity.mediaType == 1) {
                        val episode = PodcastEpisodeModel(mediaEntity)
                        val wrap = MediaDownloadWrap(episode, mediaEntity.state, mediaEntity.progress)
                        podcastDownloads.add(wrap)
                    }
                }
                result.setValue(podcastDownloads)
            }
            return result
        }
    
    
    @Query("DELETE FROM media_downloads")
    suspend fun deleteAll()
    
    @Query("DELETE FROM media_downloads WHERE mediaId = :uid")
    suspend fun delete(uid: String)
    
    
    @Query("SELECT * FROM media_downloads WHERE downloadId = :downloadId")
    suspend fun getMediaIdInternal(downloadId: String): DownloadedMediaEntity?
    
    @Query("SELECT * FROM media_downloads WHERE mediaId = :uid")
    suspend fun getMediaInternal(uid: String): DownloadedMediaEntity?
    
    suspend fun getMediaIdFromDownloadId(downloadId: String): String? {
        val mediaEntity = getMediaIdInternal(downloadId)
        return mediaEntity?.mediaId
    }
    
    /**
     * Reverse lookup of getMediaIdFromDownloadId; returns null when the media has no row.
     */
    suspend fun getDownloadIdentifierForMedia(mediaId: String): String? {
        val mediaEntity = getMediaInternal(mediaId)
        return mediaEntity?.downloadId
    }
    
    @Query("SELECT MAX(position) from media_downloads")
    suspend fun getMaxOrderInternal(): Int?
    
    suspend fun getMedia(uid: String): MediaDownloadWrap? {
        val mediaEntity = getMediaInternal(uid)
        if (mediaEntity != null && mediaEntity.mediaType == 1) {
            val episode = PodcastEpisodeModel(mediaEntity)
            return MediaDownloadWrap(episode, mediaEntity.state, mediaEntity.progress)
        }
        return null
    }
    
    @Query("SELECT * FROM media_downloads WHERE mediaId = :mediaId")
    fun getDownloadsObservableByMediaIdInternal(mediaId: String): LiveData<DownloadedMediaEntity>
    
    fun getDownloadsObservableByMediaId(mediaId: String): LiveData<MediaDownloadWrap> {
        val result = MediatorLiveData<MediaDownloadWrap>()
        // distinctUntilChanged drops re-emissions equal to the previous row, because Room re-runs
        // the query on any write to the table, such as a progress update for another item.
        result.addSource(getDownloadsObservableByMediaIdInternal(mediaId).distinctUntilChanged()
        ) { mediaEntity ->
            if (mediaEntity != null && mediaEntity.mediaType == 1) {
                val episode = PodcastEpisodeModel(mediaEntity)
                val wrap = MediaDownloadWrap(episode, mediaEntity.state, mediaEntity.progress)
                result.setValue(wrap)
            }
        }
        return result
    }
    
    /**
     * Positions 0 to 4 in the table give 5; an empty table makes MAX return null, which gives 0.
     */
    suspend fun getNewPositionInternal(): Int {
        val maxOrder = getMaxOrderInternal()
        return maxOrder?.plus(1) ?: 0
    }
    
    @Query("UPDATE media_downloads SET position = :position WHERE mediaId = :uid")
    suspend fun updateMediaForPosition(position: Int, uid: String)
    
    /**
     * On a conflict with an existing row, REPLACE overwrites it with this entity, including its
     * position.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInternal(entity: DownloadedMediaEntity): Long
    
    /**
     * New downloads get the highest position, so they sort first in the descending observable.
     */
    suspend fun insert(media: IDownloadableMediaModel, downloadId: String) {
        val position = getNewPositionInternal()
        insert(media, downloadId, position)
    }
    
    /**
     * Copies the media's descriptive fields into a new entity; state and progress are not passed
     * here and are left to the entity.
     */
    suspend fun insert(media: IDownloadableMediaModel, downloadId: String, position: Int) {
        insertInternal(
            DownloadedMediaEntity(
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
                downloadId,
                position
            )
        )
    }
    
    /**
     * Positions are assigned in reverse: for [a, b, c], c gets 0, b gets 1, a gets 2, so the first
     * item of the list sorts first in the descending query.
     */
    suspend fun updateDownloadsPositions(medias: List<IDownloadableMediaModel>) {
        // Each item is a separate UPDATE, and ids without a row are skipped silently by the WHERE
        // clause.
        var i = 0
        for (media in medias.reversed()) {
            updateMediaForPosition(i, media.mediaId)
            ++i
        }
    }
    
    /**
     * Changes state only and leaves progress as stored; like the other updates, an unknown mediaId
     * matches no row and changes nothing.
     */
    @Query("UPDATE media_downloads SET state = :state WHERE mediaId = :uid")
    suspend fun updateMediaState(uid: String, state: Int)
    
    @Query("UPDATE media_downloads SET state = :state, progress = :progress WHERE mediaId = :uid")
    suspend fun updateMediaStateProgress(uid: String, state: Int, progress: Int)
}
