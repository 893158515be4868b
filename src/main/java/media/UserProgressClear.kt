/*
 * Deletes only the current user's progress records, unlike allProgressClear, which ignores users.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun MediaProgressManager.userProgressClear() {
    db.mediaProgressDao()!!.deleteAllByUser(getCurrentUserId()!!)
}
