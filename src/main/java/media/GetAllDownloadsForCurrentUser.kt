/*
 * Reads the current user id and returns manager.getAll for it; a null id throws.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun GetAllDownloadsForCurrentUser(manager: MediaProgressManager) = run {
    val currentUserId = manager.getCurrentUserId()
    manager.getAll(currentUserId!!)
}
