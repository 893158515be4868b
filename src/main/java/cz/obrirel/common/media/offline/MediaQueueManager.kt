/*
 * Keeps the playback queue and the last played media item in the local database on behalf of the
 * player. Writes are fire-and-forget: each internal mutator launches a coroutine on the inherited
 * coroutineScope and returns at once. Callers therefore get no completion signal, and a read
 * issued straight after a write may not see the change yet. Reads come two ways: suspend getters
 * that switch to the inherited coroutineContext, and LiveData getters that hand back the DAO's
 * observables for UI updates. A single shared instance is obtained through getInstance.
 */
package cz.obrirel.common.media.offline

import android.content.Context
import androidx.lifecycle.LiveData
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.util.SingletonHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaQueueManager internal constructor(context: Context) : MediaOfflineManager(context) {
    
    internal fun addToQueue(media: IBaseMediaModel) {
        coroutineScope.launch { db.queueMediaDao()!!.insertQueue(media) }
    }
    
    internal fun deleteFromQueue(media: IBaseMediaModel) {
        coroutineScope.launch { db.queueMediaDao()!!.delete(media.mediaId) }
    }
    
    internal fun deleteLastPlayedMedia() {
        coroutineScope.launch { db.queueMediaDao()!!.deleteLastPlayedMedia() }
    }
    
    internal fun deleteQueue() {
        coroutineScope.launch { db.queueMediaDao()!!.deleteAll() }
    }
    
    suspend fun getLastPlayedMedia(): MediaOfflineWrap? = withContext(coroutineContext) {
        db.queueMediaDao()!!.getLastPlayedMedia()
    }
    
    fun getLastPlayedMediaObservable(): LiveData<MediaOfflineWrap> {
        return db.queueMediaDao()!!.getLastMediaObservable()
    }
    
    suspend fun getQueue(): List<MediaOfflineWrap> = withContext(coroutineContext) {
        db.queueMediaDao()!!.getAll()
    }
    
    suspend fun getQueueMedia(id: String): MediaOfflineWrap? = withContext(coroutineContext) {
        db.queueMediaDao()!!.getMedia(id)
    }
    
    fun getQueueObservable(): LiveData<List<MediaOfflineWrap>> {
        return db.queueMediaDao()!!.getQueueObservable()
    }
    
    fun getQueueObservableByMediaId(mediaId: String): LiveData<MediaOfflineWrap> {
        return db.queueMediaDao()!!.getQueueObservableByMediaId(mediaId)
    }
    
    internal fun setLastPlayedMedia(media: IBaseMediaModel) {
        coroutineScope.launch { db.queueMediaDao()!!.setLastPlayed(media) }
    }
    
    internal fun setQueue(queue: List<IBaseMediaModel>?) {
        coroutineScope.launch { db.queueMediaDao()!!.setQueue(queue) }
    }
    
    /**
     * Both updates run one after another in the same coroutine, so a media item's remote
     * availability flag is changed both in its queue entry and in the last played record.
     */
    internal fun updateAvailabilityState(mediaId: String, isRemotelyAvailable: Boolean) {
        coroutineScope.launch {
            db.queueMediaDao()!!.updateQueueAvailabilityState(mediaId, isRemotelyAvailable)
            db.queueMediaDao()!!.updateLastPlayedAvailabilityState(mediaId, isRemotelyAvailable)
        }
    }
    
    internal fun updateQueuePositions(queue: List<IBaseMediaModel>) {
        coroutineScope.launch { db.queueMediaDao()!!.updateQueuePositions(queue) }
    }
    
    companion object {
        @JvmStatic
        fun getInstance(context: Context): MediaQueueManager {
            // The application context is passed, so the shared instance never keeps a reference to
            // an Activity or another short-lived context.
            return instanceHolder.getInstance(context.applicationContext)
        }
        
        private val instanceHolder = SingletonHolder(::MediaQueueManager)
    }
}
