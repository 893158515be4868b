/*
 * Calls the queue DAO's deleteLastPlayedMedia on the queue manager's database.
 */
package media

import cz.obrirel.common.media.offline.MediaQueueManager

suspend fun DeleteLastPlayedMedia(queueManager: MediaQueueManager) {
    queueManager.db.queueMediaDao()!!.deleteLastPlayedMedia()
}
