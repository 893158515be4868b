/*
 * Writes new playlist positions for the given items under an explicitly supplied user id through
 * the playlist DAO.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

class UpdatePlaylistPositionsForUserLambda(
    private val manager: MediaPlaylistManager,
    private val userId: String,
    private val items: List<IBaseMediaModel>
) {
    suspend operator fun invoke() {
        manager.db.playlistMediaDao()!!.updatePlaylistPositions(userId, items)
    }
}
