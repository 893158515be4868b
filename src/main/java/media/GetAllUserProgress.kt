/*
 * Returns whatever the progress DAO's getAllUserProgress yields for the given user id.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun GetAllUserProgress(
    mediaProgressManager: MediaProgressManager,
    userId: String
) = mediaProgressManager.db.mediaProgressDao()!!.getAllUserProgress(userId)
