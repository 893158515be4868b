/*
 * Clears the current user's playlist entries with one playlist DAO deleteAll call keyed by that
 * user's id.
 */
package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

class DeletePlaylistMediaTask(private val playlistManager: MediaPlaylistManager) {
    suspend fun run() {
        val userId = playlistManager.getCurrentUserId()
        // Without a current user nothing is deleted.
        if (userId == null) playlistManager.TAG
        else playlistManager.db.playlistMediaDao()!!.deleteAll(userId)
    }
}
