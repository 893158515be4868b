/*
 * Inserts each model into the given user's playlist with one DAO insert call per model, in list
 * order. An empty list makes no calls.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

class InsertPlaylistMediaListTask(
        private val playlistManager: MediaPlaylistManager,
        private val userId: String,
        private val models: List<IBaseMediaModel>
) {
    suspend fun run() = models.forEach { m -> playlistManager.db.playlistMediaDao()!!.insert(userId, m) }
}
