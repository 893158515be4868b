/*
 * Updates one media's finished flag for the current user; a null user id throws.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun MediaProgressManager.userFinishedStateUpdate(mediaId: String, state: Boolean) {
    val userId = getCurrentUserId()!!
    updateFinishedState(userId, mediaId, state)
}
