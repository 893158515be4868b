/*
 * Recomputes whether one media item is available in the playlist table, reading its download state
 * and writing the result through the playlist DAO.
 */
package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

class MediaAvailabilityUpdateLambda(
    private val manager: MediaPlaylistManager,
    private val mediaId: String,
    private val keepAvailable: Boolean
) {
    suspend operator fun invoke() {
        val downloadedMedia =
            manager.db.downloadedMediaDao()!!.getMedia(mediaId)
        // download state 4 marks a finished download
        val isAvailable =
            downloadedMedia?.downloadState == 4 || keepAvailable
        // With no download record, the item is available only if keepAvailable is true.
        manager.db.playlistMediaDao()!!.updateAvailabilityState(mediaId, isAvailable)
    }
}
