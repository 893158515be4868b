package media

import cz.obrirel.common.media.offline.MediaQueueManager
import cz.obrirel.common.media.model.IBaseMediaModel

class UpdateQueuePositionsTask(
        private val queueManager: MediaQueueManager,
        private val queue: List<IBaseMediaModel>
) {
    /**
     * Writes only positions for the given entries; the queue contents are not replaced.
     */
    suspend fun run() = queueManager.db.queueMediaDao()!!.updateQueuePositions(queue)
}
