/*
 * Passes the given queued media list to the queue DAO so their stored positions are updated.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class UpdateQueuePositionsTask(
        private val queueManager: MediaQueueManager,
        private val queue: List<QueuedMedia>
) {
    suspend fun run() = queueManager.db.queueMediaDao()!!.updateQueuePositions(queue)
}
