/*
 * Loads finished media for the progress manager's current user id.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class LoadFinishedMediaTask(private val progressManager: MediaProgressManager) {
    suspend fun run() = progressManager.getFinished(progressManager.getCurrentUserId())
}
