/*
 * Inserts a single media model into the given user's playlist with one DAO call and returns what
 * that insert returns.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

class InsertPlaylistMediaTask(
        private val playlistManager: MediaPlaylistManager,
        private val userId: String,
        private val model: IBaseMediaModel
) {
    suspend fun run() = playlistManager.db.playlistMediaDao()!!.insert(userId, model)
}
