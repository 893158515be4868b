/*
 * Makes the manager's current user match a target id, writing only when it changes, with the write
 * done on the main dispatcher through SetCurrentUserTask.
 */
package media

import cz.obrirel.common.media.offline.MediaOfflineManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SwitchUserTask(private val manager: MediaOfflineManager, private val userId: String?) {
    suspend fun run() {
        // A null userId falls back to getCurrentUserId, so a write happens only if that id differs
        // from currentUserId.value.
        val targetUserId = userId ?: manager.getCurrentUserId()
        if (manager.currentUserId.value != targetUserId) {
            withContext(Dispatchers.Main) {
                SetCurrentUserTask(manager, targetUserId).run()
            }
        }
    }
}
