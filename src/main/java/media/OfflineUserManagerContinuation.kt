/*
 * Returns the manager's current user id, which may be null.
 */
package media

import cz.obrirel.common.media.offline.MediaOfflineLocalUserManager

suspend fun OfflineUserManagerContinuation(manager: MediaOfflineLocalUserManager): String? {
    return manager.getCurrentUserId()
}
