/*
 * Returns the progress DAO's getAllUserProgressFrom result for one user, passing both the user and
 * media ids.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun GetAllUserProgressFrom(
    mediaProgressManager: MediaProgressManager,
    userId: String,
    mediaId: String
) = mediaProgressManager.db.mediaProgressDao()!!.getAllUserProgressFrom(userId, mediaId)
