/*
 * Asks the progress manager's database DAO to delete the progress records of one user id.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun DeleteAllUserProgress(
    mediaProgressManager: MediaProgressManager,
    userId: String
) {
    mediaProgressManager.db.mediaProgressDao()!!.deleteAllByUser(userId)
}
