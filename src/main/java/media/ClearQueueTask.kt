/*
 * Calls deleteAll on the queue media DAO; if the DAO accessor returns null, the !! throws
 * NullPointerException.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class ClearQueueTask(private val queueManager: MediaQueueManager) {
    suspend fun run() {
        queueManager.db.queueMediaDao()!!.deleteAll()
    }
}
