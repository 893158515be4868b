/*
 * Queries the progress DAO for the unfinished actual media of an explicitly given user id.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class QueryUnfinishedActualTask(
        private val progressManager: MediaProgressManager,
        private val userId: String
) {
    suspend fun run() = progressManager.db.mediaProgressDao()!!.getUnfinishedActual(userId)
}
