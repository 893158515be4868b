/*
 * Inserts the model into the playlist DAO under the current user's id.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

class PlaylistInserter(
    private val playlistManager: MediaPlaylistManager,
    private val model: IBaseMediaModel
) {
    suspend fun run() {
        // With no current user id nothing is inserted; the elvis branch only reads TAG, so run
        // returns without error.
        playlistManager.getCurrentUserId()?.let { userId ->
            playlistManager.db.playlistMediaDao()!!.insert(userId, model)
        } ?: playlistManager.TAG
    }
}
