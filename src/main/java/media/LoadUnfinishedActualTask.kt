/*
 * Asks the progress manager for the unfinished actual media of its current user.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class LoadUnfinishedActualTask(private val progressManager: MediaProgressManager) {
    suspend fun run() = progressManager.getUnfinishedActual(progressManager.getCurrentUserId())
}
