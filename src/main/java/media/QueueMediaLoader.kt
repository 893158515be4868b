/*
 * Returns the queue DAO's getMedia result for the media id fixed at construction; a null DAO
 * throws.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class QueueMediaLoader(
    private val queueManager: MediaQueueManager,
    private val mediaId: String
) {
    suspend fun run() = queueManager.db.queueMediaDao()!!.getMedia(mediaId)
}
