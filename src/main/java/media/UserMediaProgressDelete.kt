/*
 * Deletes the current user's progress record for one media; a null user id throws.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun MediaProgressManager.userMediaProgressDelete(mediaId: String) {
    val userId = getCurrentUserId()!!
    db.mediaProgressDao()!!.deleteUserMediaProgress(userId, mediaId)
}
