/*
 * Writes the given id, which may be null, into the manager's currentUserId holder when run.
 */
package media

import cz.obrirel.common.media.offline.MediaOfflineManager

class SetCurrentUserTask(private val manager: MediaOfflineManager, private val userId: String?) {
    suspend fun run() {
        manager.currentUserId.value = userId
    }
}
