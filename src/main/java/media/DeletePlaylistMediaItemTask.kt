/*
 * Removes one media item from the current user's playlist through the playlist DAO, matching on
 * the user id and the model's media id.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

class DeletePlaylistMediaItemTask(
        private val playlistManager: MediaPlaylistManager,
        private val model: IBaseMediaModel
) {
    suspend fun run() {
        val userId = playlistManager.getCurrentUserId()
        // Without a current user nothing is deleted.
        if (userId == null) playlistManager.TAG
        else playlistManager.db.playlistMediaDao()!!.delete(userId, model.mediaId)
    }
}
