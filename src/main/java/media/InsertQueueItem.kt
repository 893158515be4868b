/*
 * Stores a media model as a queue row through the queue DAO's insertQueue.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaQueueManager

suspend fun InsertQueueItem(
    queueManager: MediaQueueManager,
    item: IBaseMediaModel
) {
    queueManager.db.queueMediaDao()!!.insertQueue(item)
}
