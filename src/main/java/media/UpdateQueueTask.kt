/*
 * Hands the given queued media list to the queue DAO's setQueue in one call.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class UpdateQueueTask(
        private val queueManager: MediaQueueManager,
        private val queue: List<QueuedMedia>
) {
    suspend fun run() = queueManager.db.queueMediaDao()!!.setQueue(queue)
}
