/*
 * Returns the queue DAO's getAll result; a null DAO makes run throw.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class LoadQueueTask(private val queueManager: MediaQueueManager) {
    suspend fun run() = queueManager.db.queueMediaDao()!!.getAll()
}
