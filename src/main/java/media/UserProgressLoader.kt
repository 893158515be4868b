/*
 * Returns the progress DAO's record for one media id and an explicit user id, unlike
 * LoadProgressForCurrentUser, which reads the current user.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

class UserProgressLoader(
    private val progressManager: MediaProgressManager,
    private val mediaId: String,
    private val userId: String
) {
    suspend fun run() = progressManager.db.mediaProgressDao()!!.getUserProgressByMediaId(mediaId, userId)
}
