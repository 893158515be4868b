/*
 * Looks up progress for mediaId under the id returned by getCurrentUserId, which is read on each
 * run call, not at construction.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class LoadProgressForCurrentUser(
    private val progressManager: MediaProgressManager,
    private val mediaId: String
) {
    suspend fun run() = progressManager.getByMediaId(progressManager.getCurrentUserId(), mediaId)
}
