/*
 * Room DAO for a per-user playlist of offline media, turning stored rows into MediaOfflineWrap
 * objects. Rows are matched by media id and user id and sorted by media_order. New items are
 * appended at the highest order plus one unless a position is given, and updatePlaylistPositions
 * rewrites each order to its list index. Reads come either as one-shot suspend calls or as Room
 * LiveData fed through a MediatorLiveData, where media type 1 becomes a podcast episode, type 2 a
 * TTS article, and other types are dropped.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

@Dao
interface PlaylistMediaDao {

    /**
     * With FAIL, an insert that breaks a uniqueness constraint throws instead of replacing the
     * existing row.
     */
    @Insert(onConflict = OnConflictStrategy.FAIL)
    suspend fun insertInternal(entity: PlaylistMediaEntity) : Long

    @Query("UPDATE playlist_media_entity SET media_order = :position WHERE media_id = :uid AND user_id = :userId")
    suspend fun updateMediaForPosition(userId: String, position: Int, uid: String)

    /**
     * Matches on media id only, so the flag changes for that media in every user's playlist.
     */
    @Query("UPDATE playlist_media_entity SET is_available = :isAvailable WHERE media_id = :mediaId")
    suspend fun updateAvailabilityState(mediaId: String, isAvailable: Boolean)

    @Query("SELECT max(media_order) FROM playlist_media_entity WHERE user_id = :userId")
    suspend fun getMaxOrderInternal(userId: String) : Int?

    suspend fun getNewPositionInternal(userId: String): Int {
        // max() returns null on an empty playlist, so the first item gets 0; with orders 0 to 4
        // the next one gets 5.
        return getMaxOrderInternal(userId)?.let {
            it + 1
        } ?: 0
    }

    @Query("SELECT * FROM playlist_media_entity WHERE media_id = :uid AND user_id = :userId")
    suspend fun getMediaInternal(userId: String, uid: String) : PlaylistMediaEntity?

    // Media type 1 is a podcast episode, 2 is a TTS article
    suspend fun getMedia(userId: String, uid: String) : MediaOfflineWrap? = getMediaInternal(userId, uid)?.let {
        // An unknown media type gives null, the same result as a missing row.
        when(it.mediaType) {
            1 -> MediaOfflineWrap(
                PodcastEpisodeModel(it), it.isAvailable
            )
            2 -> MediaOfflineWrap(
                TtsMediaModel(it), it.isAvailable
            )
            else -> null
        }
    }

    @Query("SELECT * FROM playlist_media_entity WHERE media_id = :mediaId AND user_id = :userId")
    fun getUserPlaylistObservableByMediaIdInternal(userId: String, mediaId: String): LiveData<PlaylistMediaEntity?>

    fun getUserPlaylistObservableByMediaId(userId: String, mediaId: String): LiveData<MediaOfflineWrap?> {

        val outputLiveData = MediatorLiveData<MediaOfflineWrap?>()

        // distinctUntilChanged drops re-emissions where the row compares equal to the last one, as
        // happens when Room re-runs the query after unrelated table writes.
        val source = getUserPlaylistObservableByMediaIdInternal(userId, mediaId).distinctUntilChanged()

        // The mapper holds outputLiveData so it can set the wrapped value for each entity the
        // source emits.
        val mapper = PlaylistEntityToWrapMapper(outputLiveData)
        outputLiveData.addSource(source, mapper)

        return outputLiveData
    }

    @Query("SELECT * FROM playlist_media_entity WHERE user_id = :userId ORDER BY media_order ASC")
    fun getAllUserPlaylistObservableInternal(userId: String) : LiveData<List<PlaylistMediaEntity>>

    fun getUserPlaylistObservable(userId: String) : LiveData<List<MediaOfflineWrap>> {

        val outputLiveData = MediatorLiveData<List<MediaOfflineWrap>>()

        // Unlike the single-item variant, this has no distinctUntilChanged, so every table
        // invalidation re-emits the whole list.
        val source = getAllUserPlaylistObservableInternal(userId)

        val mapper = PlaylistListToWrapsMapper(outputLiveData)
        outputLiveData.addSource(source, mapper)

        return outputLiveData
    }

    @Query("SELECT * FROM playlist_media_entity WHERE user_id = :userId ORDER BY media_order")
    suspend fun getAllInternal(userId: String) : Array<PlaylistMediaEntity>

    suspend fun getAll(userId: String) : MutableList<MediaOfflineWrap> {
        val output = mutableListOf<MediaOfflineWrap>()

        // Rows of an unknown type are skipped, so the result can be shorter than the stored
        // playlist.
        for (record in getAllInternal(userId)) {
            when(record.mediaType) {
                1 -> output.add(
                    MediaOfflineWrap(PodcastEpisodeModel(record), record.isAvailable)
                )
                2 -> output.add(
                    MediaOfflineWrap(TtsMediaModel(record), record.isAvailable)
                )
            }
        }

        return output
    }

    @Query("DELETE FROM playlist_media_entity WHERE media_id = :uid AND user_id = :userId")
    suspend fun delete(userId: String, uid: String)

    @Query("DELETE FROM playlist_media_entity WHERE user_id = :userId")
    suspend fun deleteAll(userId: String)

    suspend fun insert(userId: String, media: IBaseMediaModel, position: Int) {

        // For non-TTS media the TTS parts column is null; for TTS media the parts are joined with
        // the default ", " separator.
        val playlistMediaEntity = PlaylistMediaEntity(
            userId,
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

            position)

        insertInternal(playlistMediaEntity)
    }

    suspend fun insert(userId: String, media: IBaseMediaModel) {

        // For an empty playlist this gives 0; otherwise it gives one past the current highest
        // order.
        val tail = getNewPositionInternal(userId)

        insert(userId, media, tail)
    }

    suspend fun updatePlaylistPositions(userId: String, playlist: List<IBaseMediaModel>) {

        // The list index becomes the order, so [a, b, c] sets a=0, b=1, c=2. Rows not in the list
        // keep their old order, and ids with no row update nothing.
        for (i in playlist.indices) {
            val media = playlist[i]
            updateMediaForPosition(userId, i, media.mediaId)
        }
    }

}
