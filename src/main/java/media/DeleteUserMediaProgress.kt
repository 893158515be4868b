/*
 * Deletes the progress stored for one user and one media item, matched on both ids.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun DeleteUserMediaProgress(
    mediaProgressManager: MediaProgressManager,
    userId: String,
    mediaId: String
) {
    mediaProgressManager.db.mediaProgressDao()!!.deleteUserMediaProgress(userId, mediaId)
}
