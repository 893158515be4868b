/*
 * Deletes one queue entry from the queue database, matched only by the model's mediaId.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaQueueManager

suspend fun DeleteQueueMedia(
    queueManager: MediaQueueManager,
    queueMedia: IBaseMediaModel
) {
    queueManager.db.queueMediaDao()!!.delete(queueMedia.mediaId)
}
