/*
 * Queries the progress DAO for all unfinished media of an explicitly given user.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class QueryUnfinishedAllTask(
        private val progressManager: MediaProgressManager,
        private val userId: String
) {
    suspend fun run() = progressManager.db.mediaProgressDao()!!.getUnfinishedAll(userId)
}
