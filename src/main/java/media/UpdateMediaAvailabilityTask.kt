/*
 * Writes the offline availability of one media id to both its queue record and its last-played
 * record.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class UpdateMediaAvailabilityTask(
        private val queueManager: MediaQueueManager,
        private val mediaId: String,
        private val forceAvailable: Boolean
) {
    suspend fun run() {
        // The result is true if the download state is 4 or forceAvailable is set. A missing record
        // maps to -1, which gives false unless forced.
        val availableOffline = (queueManager.db.downloadedMediaDao()!!.getMedia(mediaId)?.downloadState
                ?: -1) == 4 || forceAvailable
        queueManager.db.queueMediaDao()!!.updateQueueAvailabilityState(mediaId, availableOffline)
        queueManager.db.queueMediaDao()!!.updateLastPlayedAvailabilityState(mediaId, availableOffline)
    }
}
