/*
 * Updates playlist positions for the given items under the playlist manager's current user id, and
 * writes nothing when that id is null.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

class UpdatePlaylistPositionsLambda(
    private val manager: MediaPlaylistManager,
    private val items: List<IBaseMediaModel>,
) {
    suspend operator fun invoke() {
        val userId = manager.getCurrentUserId()
        if (userId != null) {
            manager.db.playlistMediaDao()!!
                .updatePlaylistPositions(userId, items)
        } else {
            manager.TAG
        }
    }
}
