package cz.obrirel.common.media.offline

import android.content.Context

import androidx.lifecycle.LiveData

import cz.obrirel.common.media.offline.model.IDownloadableMediaModel
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.util.SingletonHolder

import cz.obrirel.common.media.offline.db.DownloadedMediaDao
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import media.DeleteDownloadedMediaLambda
import media.downloadedMediaByIdLoader
import media.downloadedMediaLoader
import media.GetDownloadIdentifierLambda
import media.GetMediaIdFromDownloadId
import media.InsertDownloadedMediaLambda
import media.UpdateDownloadsPositions
import media.UpdateMediaState

/**
 * Download manager providing access to local database.
 */
class MediaDownloadsManager internal constructor(context: Context) : MediaOfflineManager(context) {

    /**
     * Add media to current users downloads
     *
     * @param downloadId download identifier.
     * @param media new download
     */
    /** The DAO of the downloads table. */
    internal val downloadsMediaDao: DownloadedMediaDao
        get() = db.downloadedMediaDao()!!

    internal fun addDownloadedMedia(media: IDownloadableMediaModel, downloadId: String? = null) {
        // Fire-and-forget insert; the caller gets no result or error, and the row may not exist
        // yet when this returns.
        coroutineScope.launch {
            InsertDownloadedMediaLambda(
                    this@MediaDownloadsManager,
                    media,
                    downloadId.orEmpty()
            )()
        }
    }

    /**
     * Each call gets a fresh IO context with its own Job, so cancelling one lookup does not affect
     * others. Null for media never downloaded.
     */
    suspend fun getDownloadIdentifierForMedia(mediaId: String): String? = withContext(coroutineContext) { GetDownloadIdentifierLambda(this@MediaDownloadsManager, mediaId)() as String? }

    suspend fun getDownloaded() = withContext(coroutineContext) { downloadedMediaLoader() }

    suspend fun getDownloadedMedia(id: String): MediaDownloadWrap? = withContext(coroutineContext) { downloadedMediaByIdLoader(id) }

    /**
     * Observe downloads for current user.
     */
    fun getDownloadsObservable(): LiveData<List<MediaDownloadWrap>> {
        // Room LiveData stays live until every observer is removed; it is not scoped to the user
        // switch.
        return db.downloadedMediaDao()!!.allDownloadsObservable
    }

    /**
     * Observe specified download by media identifier.
     */
    fun getDownloadsObservableByMediaId(mediaId: String): LiveData<MediaDownloadWrap> {
        // Emits null while no download row exists for mediaId.
        return db.downloadedMediaDao()!!.getDownloadsObservableByMediaId(mediaId)
    }

    /**
     * Returns null when no download matches downloadId.
     */
    suspend fun getMediaIdFromDownloadId(downloadId: String): String? = withContext(coroutineContext) { GetMediaIdFromDownloadId(this@MediaDownloadsManager, downloadId) }

    /**
     * Update download state
     */
    internal fun updateDownloadingMediaState(mediaModel: IDownloadableMediaModel, downloadState: Int, percentDownloaded: Int = 0) {
        // Delegates to the id-based overload, so only mediaId from the model is used.
        updateDownloadingMediaState(mediaModel.mediaId, downloadState, percentDownloaded)
    }

    /**
     * Update download state
     */
    internal fun updateDownloadingMediaState(mediaId: String, downloadState: Int, percentDownloaded: Int = 0) {
        // Each update waits for the one before it, so the row ends with the state given last.
        val previous = lastStateUpdate
        lastStateUpdate = coroutineScope.launch {
            previous?.join()
            UpdateMediaState(this@MediaDownloadsManager, mediaId, downloadState, percentDownloaded)
        }
    }

    /** The state update launched last (see [updateDownloadingMediaState]). */
    private var lastStateUpdate: Job? = null

    /**
     * Delete media from downloads
     */
    internal fun deleteDownloadedMedia(mediaModel: IDownloadableMediaModel) {
        // Only the database row is removed here; removing stored media files is not done in this
        // method.
        deleteDownloadedMedia(mediaModel.mediaId)
    }

    /**
     * Delete media from downloads
     */
    internal fun deleteDownloadedMedia(mediaId: String) {
        // Runs asynchronously; a read straight after this may still see the row.
        coroutineScope.launch { DeleteDownloadedMediaLambda(this@MediaDownloadsManager, mediaId)() }
    }

    /**
     * Update media order in downloads.
     */
    internal fun updateDownloadsPositions(downloads: List<IDownloadableMediaModel>) {
        // List order defines the new positions, first element first.
        coroutineScope.launch { UpdateDownloadsPositions(this@MediaDownloadsManager, downloads) }
    }

    companion object {
        /**
         * One instance per process; later getInstance calls reuse the first context.
         */
        private val instanceHolder = SingletonHolder<MediaDownloadsManager, Context>(::MediaDownloadsManager)

        @JvmStatic
        fun getInstance(context: Context): MediaDownloadsManager {
            // Application context is passed so the singleton cannot hold an Activity.
            return instanceHolder.getInstance(context.applicationContext)
        }
    }
}
