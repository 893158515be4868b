/*
 * Keeps each user's media playback progress in a local store through MediaProgressDao, and pulls
 * progress for media of type 1 from a remote request. Writes are launched on coroutineScope and
 * are not awaited. Reads are either suspend functions or LiveData that switchMap on currentUserId,
 * so observers follow the active user. When the user changes, progress saved under "-1" moves to
 * the new id, then playlist and queue media are synced and obsolete rows purged. One shared
 * instance comes from getInstance, built on the application context.
 */
package cz.obrirel.common.media.offline

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import cz.obrirel.common.error.IUniversalErrorListener
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.MediaProgressWrap
import cz.obrirel.common.media.offline.db.MediaProgressDao
import cz.obrirel.common.media.offline.db.MediaProgressEntity
import cz.obrirel.common.media.podcast.request.PodcastProgressSyncRequest
import cz.obrirel.common.util.SingletonHolder

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.deleteObsoleteProgress

/**
 * The lint warning about a static context is suppressed because the single instance holds a
 * context; getInstance always passes the application context.
 */
@SuppressLint("StaticFieldLeak")
class MediaProgressManager internal constructor(context: Context) : MediaOfflineLocalUserManager(context) {

    /**
     * Holds the latest offline-list sync so that the next user change can cancel it before
     * starting another.
     */
    private var syncJob: Job? = null

    /**
     * Calls db.mediaProgressDao() again on every access, and throws if it returns null.
     */
    private val mediaProgressDao: MediaProgressDao
        get() = db.mediaProgressDao()!!

    suspend fun getAll(userId: String): List<MediaProgressEntity> {
        return withContext(coroutineContext) {
            mediaProgressDao.getAllUserProgress(userId)
        }
    }

    fun setCurrentProgress(media: IBaseMediaModel, progress: Long, finished: Boolean, lastUpdateTime: Long = System.currentTimeMillis(), fromRemoteRepository: Boolean = false) {
        coroutineScope.launch {
            // The user id is read inside the launched coroutine, so the write goes to whoever is
            // current when it runs, not when it was called; a null id throws inside the coroutine.
            var uid = currentUserId.value
            setUserProgress(uid!!, media, progress, finished, lastUpdateTime, fromRemoteRepository)
        }
    }

    /**
     * The stored finished flag is also forced true when the duration is positive and the progress
     * has reached it: for duration 3000 and progress 3000 the row is finished even if finished is
     * false. A duration of 0 never forces it.
     */
    internal fun setUserProgress(userId: String, media: IBaseMediaModel, progress: Long, finished: Boolean, lastUpdateTime: Long, fromRemoteRepository: Boolean) {
        coroutineScope.launch {
            mediaProgressDao.upsert(userId, media, progress,
                    finished || (media.mediaDuration <= progress && media.mediaDuration > 0),
                    lastUpdateTime)
        }
    }

    /**
     * Unpacks a wrap emitted by the sync requests into the plain overload.
     */
    fun setCurrentProgress(media: IBaseMediaModel, progressWrap: MediaProgressWrap) {
        setCurrentProgress(media, progressWrap.progress, progressWrap.finished, progressWrap.lastUpdateTime, progressWrap.fromRemoteRepository)
    }

    fun deleteAllCurrentUsersProgress() {
        coroutineScope.launch {
            mediaProgressDao.deleteAllByUser(currentUserId.value!!)
        }
    }

    fun deleteAllProgress() {
        coroutineScope.launch { mediaProgressDao.deleteAll() }
    }

    fun deleteCurrentUserMediaProgress(mediaId: String) {
        coroutineScope.launch { mediaProgressDao.deleteUserMediaProgress(currentUserId.value!!, mediaId) }
    }

    fun deleteUserMediaProgress(userId: String, mediaId: String) {
        coroutineScope.launch { mediaProgressDao.deleteUserMediaProgress(userId, mediaId) }
    }

    fun deleteUsersProgress(userId: String) {
        coroutineScope.launch { mediaProgressDao.deleteAllByUser(userId) }
    }

    internal fun purgeObsoleteRecords() {
        coroutineScope.launch { deleteObsoleteProgress(this@MediaProgressManager) }
    }

    /**
     * Returns 1 when no row exists or the row is finished, otherwise the stored progress; a
     * finished row holding 5000 still yields 1.
     */
    internal suspend fun getCurrentUserStartPositionForMedia(mediaId: String): Long {

        return withContext(coroutineContext){

            Log.d(TAG, "progress DB ID: " + mediaProgressDao.hashCode())

            val entity: MediaProgressEntity =  mediaProgressDao.getUserProgressByMediaId(currentUserId.value!!, mediaId) ?: return@withContext 1

            if (entity.finished) {
                return@withContext 1
            } else {
                return@withContext entity.progress
            }
        }

    }

    /**
     * Get all progress for user
     */
    suspend fun getAllProgressFrom(userId: String, mediaId: String): List<MediaProgressEntity> {
        return withContext(coroutineContext) {
            mediaProgressDao.getAllUserProgressFrom(userId, mediaId)
        }
    }


    /**
     * Public overloads like this resolve the current user and delegate to the internal userId
     * overload; getUnfinishedAll, getFinished and getByMediaId repeat the pattern.
     */
    suspend fun getUnfinishedActual(): List<MediaProgressEntity> {
        return withContext(coroutineContext) { getUnfinishedActual(currentUserId.value!!) }
    }

    internal suspend fun getUnfinishedActual(userId: String): List<MediaProgressEntity> {
        return withContext(coroutineContext) { mediaProgressDao.getUnfinishedActual(userId) }
    }

    /**
     * switchMap subscribes to a new DAO LiveData each time currentUserId emits, so the list
     * switches along with the user.
     */
    fun getUnfinishedActualLD(): LiveData<List<MediaProgressEntity>> {
        return currentUserId.switchMap { mediaProgressDao.getUnfinishedActualDistinctLD(it) }
    }

    suspend fun getUnfinishedAll(): List<MediaProgressEntity> {
        return withContext(coroutineContext) { getUnfinishedAll(currentUserId.value!!) }
    }

    internal suspend fun getUnfinishedAll(userId: String): List<MediaProgressEntity> {
        return withContext(coroutineContext) { mediaProgressDao.getUnfinishedAll(userId) }
    }

    fun getUnfinishedAllLD(): LiveData<List<MediaProgressEntity>> {
        return currentUserId.switchMap { mediaProgressDao.getUnfinishedAllDistinctLD(it) }
    }

    suspend fun getFinished(): List<MediaProgressEntity> {
        return withContext(coroutineContext) { getFinished(currentUserId.value!!) }
    }

    internal suspend fun getFinished(userId: String): List<MediaProgressEntity> {
        return withContext(coroutineContext) { mediaProgressDao.getFinished(userId) }
    }

    fun getFinishedLD(): LiveData<List<MediaProgressEntity>> {
        return currentUserId.switchMap { mediaProgressDao.getFinishedDistinctLD(it) }
    }

    suspend fun getAll(): List<MediaProgressEntity> {
        return withContext(coroutineContext) {
            mediaProgressDao.getAllUserProgress(currentUserId.value!!)
        }
    }

    /**
     * Get Media Progress for current user selected by mediaId
     */
    suspend fun getByMediaId(mediaId: String): MediaProgressEntity? {
        return withContext(coroutineContext) {
            getByMediaId(currentUserId.value!!, mediaId)
        }
    }

    internal suspend fun getByMediaId(userId: String, mediaId: String): MediaProgressEntity? {
        return withContext(coroutineContext) {
            mediaProgressDao.getUserProgressByMediaId(userId, mediaId)
        }
    }

    /**
     * Type 1 maps to 10000; any other type, including null, maps to 1.
     */
    fun getMinimumTimePlayedByMediaType(type: Int?): Long {
        return when (type) {
            1 -> 10000L
            else -> 1L
        }
    }

    fun getCurrentUserProgressObservableByMediaId(mediaId: String): LiveData<MediaProgressEntity> {
        return currentUserId.switchMap { mediaProgressDao.getUserProgressObservableByMediaIdDistinct(it, mediaId) }
    }

    /**
     * Get progress from remote repository for media list
     */

    fun syncProgressForMediaList(list: List<IBaseMediaModel>) {
        coroutineScope.launch {
            requestProgressForList(list)
        }
    }

    fun syncProgressForMedia(media: IBaseMediaModel) {
        coroutineScope.launch {
            requestProgressForMedia(media)
        }
    }

    // only media of type 1 are synced, one media per request
    internal suspend fun requestProgressForList(list: List<IBaseMediaModel>) {
        // chunked(1) gives one id per request: a list of five items with two of type 1 makes two
        // requests. They run one after another, because collect suspends until each flow ends.
        for (chunk in list.filter { it.mediaType == 1 }.chunked(1)) {
            val request = PodcastProgressSyncRequest(appContext, chunk.map { it.mediaId })
            // A failure is only logged; that media keeps its local progress and the loop goes on
            // to the next chunk.
            request.setUniversalErrorHandler(object : IUniversalErrorListener {
                override fun onAnyError() {
                    Log.w(TAG, "progress sync failed for: " + chunk.joinToString(", ", "", ".") { it.mediaId })
                }
            })
            // Each emitted progress names its media; media without one keep their local progress
            // untouched.
            request.call().collect { progress ->
                chunk.filter { it.mediaId == progress.mediaId }.forEach { media -> setCurrentProgress(media, progress) }
            }
        }
    }

    internal suspend fun requestProgressForMedia(media: IBaseMediaModel) {
        val request = PodcastProgressSyncRequest(appContext, listOf(media.mediaId))
        request.setUniversalErrorHandler(object : IUniversalErrorListener {
            override fun onAnyError() {
                Log.w(TAG, "progress sync failed for: " + media.mediaId)
            }
        })
        // Emissions for any other id are ignored.
        request.call().collect { progress ->
            if (progress.mediaId == media.mediaId) setCurrentProgress(media, progress)
        }
    }


    override suspend fun onUserChanged(oldUserId: String, newUserId: String) {
        // Rows move only from "-1" to a different id, while the sync below runs on every change,
        // including when both ids are equal.
        if ("-1" == oldUserId && oldUserId != newUserId) {
            db.mediaProgressDao()!!.migrateUserProgress(oldUserId, newUserId)
        }
        syncProgressForOfflineLists(newUserId)
    }

    /**
     * Changes only the finished flag of an existing user/media row, launched without waiting.
     */
    internal fun updateFinishedState(userId: String, mediaId: String, isFinished: Boolean) {
        coroutineScope.launch {
            mediaProgressDao.updateFinishedState(userId, mediaId, isFinished)
        }
    }

    internal fun updateCurrentUserFinishedState(mediaId: String, isFinished: Boolean) {
        coroutineScope.launch {
            mediaProgressDao.updateFinishedState(currentUserId.value!!, mediaId, isFinished)
        }
    }

    internal fun syncProgressForOfflineLists(userId: String) {
        // The previous sync is cancelled first, even when the new id is "-1" and no new sync
        // starts.
        syncJob?.cancel()
        when (userId) {
            "-1" -> Log.v(TAG, "invalid userId: $currentUserId observed")
            else -> syncJob = coroutineScope.launch {
                // Playlist media are fetched for this user, but the queue is read whole, without a
                // user filter. syncProgressForMediaList only launches the requests, so
                // purgeObsoleteRecords is called right away, without waiting for them to finish.
                syncProgressForMediaList(db.playlistMediaDao()!!.getAll(userId).map { it.media } + db.queueMediaDao()!!.getAll().map { it.media })
                purgeObsoleteRecords()
            }
        }
    }

    companion object {
        /**
         * SingletonHolder builds the manager from its constructor reference and hands every later
         * caller the same instance.
         */
        private val holder = SingletonHolder(::MediaProgressManager)

        @JvmStatic
        fun getInstance(context: Context): MediaProgressManager = holder.getInstance(context.applicationContext)
    }


}
