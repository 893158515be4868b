/*
 * Reads and changes locally stored playlists, either the current user's or one named by id. Writes
 * such as inserts, deletes, position changes and availability updates are launched on fresh IO
 * scopes and return at once, so a read made right after a write may not see it yet. Reads are
 * suspend functions that wait for the result in a fresh IO context. Observers return LiveData from
 * the playlist DAO, and the current-user ones switch query whenever currentUserId changes.
 * Instances come from getInstance, which always uses the application context.
 */
package cz.obrirel.common.media.offline

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.util.SingletonHolder

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import media.clearPlaylist
import media.deletePlaylistMedia
import media.DeletePlaylistMediaItemTask
import media.DeletePlaylistMediaTask
import media.InsertPlaylistMediaListTask
import media.InsertPlaylistMediaTask
import media.loadPlaylistMedia
import media.loadPlaylistMediaForUser
import media.loadPlaylistMediaItem
import media.loadPlaylistMediaItemForUser
import media.MediaAvailabilityUpdateLambda
import media.PlaylistInserter
import media.UpdatePlaylistPositionsForUserLambda
import media.UpdatePlaylistPositionsLambda

/**
 * Playlists manager providing access to local database.
 *
 */
class MediaPlaylistManager internal constructor(context: Context) : MediaOfflineManager(context) {
    /** Observe current users playlist  */
    fun getCurrentUserPlaylistObservable(): LiveData<List<MediaOfflineWrap>> {
        // Switches the query each time currentUserId changes and emits nothing until it holds a
        // value; signed out (null), it asks for no one's playlist: an empty one.
        return currentUserId.switchMap { userId: String? -> db.playlistMediaDao()!!.getUserPlaylistObservable(userId.orEmpty()) }
    }

    /**
     * Takes no user id; choosing the target user is left to PlaylistInserter, which receives this
     * manager.
     */
    internal fun addToCurrentUsersPlaylist(media: IBaseMediaModel) {
        coroutineScope.launch { PlaylistInserter(this@MediaPlaylistManager, media).run() }
    }

    /**
     * Add item to users playlist.
     */
    internal fun addToPlaylist(userId: String, media: IBaseMediaModel) {
        // Each write gets its own scope and Job, so two writes launched back to back may run in
        // either order or at once; nothing here chains them the way the download manager chains
        // its state updates.
        coroutineScope.launch { InsertPlaylistMediaTask(this@MediaPlaylistManager, userId, media).run() }
    }

    /**
     * Defines users new playlist.
     */
    internal fun createPlaylist(userId: String, playlist: List<IBaseMediaModel>) {
        // The whole list goes to InsertPlaylistMediaListTask in one launch rather than one insert
        // per item.
        coroutineScope.launch { InsertPlaylistMediaListTask(this@MediaPlaylistManager, userId, playlist).run() }
    }

    /**
     * Delete current users playlist.
     */
    internal fun deleteCurrentUsersPlaylist() {
        // Names no user; which playlist is cleared is decided inside DeletePlaylistMediaTask.
        coroutineScope.launch { DeletePlaylistMediaTask(this@MediaPlaylistManager).run() }
    }

    /**
     * Delete item from current users playlist.
     */
    internal fun deleteFromCurrentUsersPlaylist(media: IBaseMediaModel) {
        coroutineScope.launch { DeletePlaylistMediaItemTask(this@MediaPlaylistManager, media).run() }
    }

    /**
     * Delete item from users playlist.
     */
    internal fun deleteFromPlaylist(userId: String, media: IBaseMediaModel) {
        // Calls the suspend helper directly instead of a task object, but still inside a launched
        // coroutine, so the caller does not wait.
        coroutineScope.launch { deletePlaylistMedia(this@MediaPlaylistManager, userId, media) }
    }

    /** Delete specified users playlist  */
    internal fun deletePlaylist(userId: String) {
        coroutineScope.launch { clearPlaylist(this@MediaPlaylistManager, userId) }
    }

    /**
     * Observe current users playlist item.
     */
    fun getCurrentUserPlaylistObservableByMediaId(mediaId: String): LiveData<MediaOfflineWrap?> {
        // Follows the current user like getCurrentUserPlaylistObservable, so after a user switch
        // it observes the same mediaId in the new user's playlist.
        return currentUserId.switchMap { userId: String? -> db.playlistMediaDao()!!.getUserPlaylistObservableByMediaId(userId.orEmpty(), mediaId) }
    }

    /**
     * Get current users list of media waiting to be played.
     */
    suspend fun getCurrentUsersPlaylist(): List<MediaOfflineWrap> = withContext(coroutineContext) { loadPlaylistMedia(this@MediaPlaylistManager) }

    /**
     * Get item from users playlist.
     */
    suspend fun getCurrentUsersPlaylistMedia(id: String): MediaOfflineWrap? = withContext(coroutineContext) { loadPlaylistMediaItem(this@MediaPlaylistManager, id) }

    /**
     * Takes an explicit user id, unlike getCurrentUsersPlaylist, and suspends the caller until the
     * load returns.
     */
    suspend fun getPlaylist(userId: String): List<MediaOfflineWrap> = withContext(coroutineContext) { loadPlaylistMediaForUser(this@MediaPlaylistManager, userId) }

    suspend fun getPlaylistMedia(userId: String, id: String): MediaOfflineWrap? = withContext(coroutineContext) { loadPlaylistMediaItemForUser(this@MediaPlaylistManager, userId, id) }

    /**
     * Observe users playlist.
     */
    fun getUserPlaylistObservable(userId: String): LiveData<List<MediaOfflineWrap>> {
        // Bound to the given user, so unlike the current-user observers it does not follow user
        // switches.
        return db.playlistMediaDao()!!.getUserPlaylistObservable(userId)
    }

    /**
     * Observe specified users playlist item.
     */
    fun getUserPlaylistObservableByMediaId(userId: String, mediaId: String): LiveData<MediaOfflineWrap?> {
        return db.playlistMediaDao()!!.getUserPlaylistObservableByMediaId(userId, mediaId)
    }

    /**
     * Keyed by mediaId alone, with no user id; the flag is passed unchanged to
     * MediaAvailabilityUpdateLambda.
     */
    internal fun updateAvailabilityState(mediaId: String, isRemotelyAvailable: Boolean) {
        coroutineScope.launch {
                MediaAvailabilityUpdateLambda(
                        this@MediaPlaylistManager,
                        mediaId,
                        isRemotelyAvailable
                )()
        }
    }

    /**
     * Update playlist positions
     */
    internal fun updateCurrentUsersPlaylistPositions(playlist: List<IBaseMediaModel>) {
        // The list is passed as given; how positions are derived from it is left to
        // UpdatePlaylistPositionsLambda.
        coroutineScope.launch { UpdatePlaylistPositionsLambda(this@MediaPlaylistManager, playlist)() }
    }

    /**
     * Update playlist positions
     */
    internal fun updatePlaylistPositions(userId: String, playlist: List<IBaseMediaModel>) {
        coroutineScope.launch { UpdatePlaylistPositionsForUserLambda(this@MediaPlaylistManager, userId, playlist)() }
    }

    companion object {
        private val instanceHolder = SingletonHolder<MediaPlaylistManager, Context>(::MediaPlaylistManager)

        @JvmStatic
        fun getInstance(context: Context): MediaPlaylistManager {
            // Always passes the application context, whatever context the caller supplies.
            return instanceHolder.getInstance(context.applicationContext)
        }
    }
}
