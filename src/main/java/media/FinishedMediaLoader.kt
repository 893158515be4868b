/*
 * Returns the progress DAO's getFinished result for the media id fixed at construction; a null DAO
 * makes run throw.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class FinishedMediaLoader(
    private val progressManager: MediaProgressManager,
    private val mediaId: String
) {
    suspend fun run() = progressManager.db.mediaProgressDao()!!.getFinished(mediaId)
}
