/*
 * Passes the model given at construction to the queue DAO's setLastPlayed when run; a null DAO
 * throws NullPointerException.
 */
package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaQueueManager

class LastPlayedSaver(
    private val queueManager: MediaQueueManager,
    private val model: IBaseMediaModel
) {
    suspend fun run() {
        queueManager.db.queueMediaDao()!!.setLastPlayed(model)
    }
}
