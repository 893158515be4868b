/*
 * Returns the queue DAO's getLastPlayedMedia result; a null DAO makes run throw.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

class LastPlayedLoader(private val queueManager: MediaQueueManager) {
    suspend fun run() = queueManager.db.queueMediaDao()!!.getLastPlayedMedia()
}
