/*
 * Gives the saved playback position for one media id, or 0 when no usable position exists.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class MediaProgressReader(
    private val progressManager: MediaProgressManager,
    private val mediaId: String
) {
    suspend fun run(): Long {
        val record = progressManager.getByMediaId(mediaId)
        // Only a record that exists and has isFinishedByDuration false keeps its progress; a null
        // record or a finished one both give 0L.
        return if (record?.isFinishedByDuration == false) record.progress else 0L
    }
}
