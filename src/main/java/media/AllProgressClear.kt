/*
 * Calls the progress DAO's deleteAll with no user filter, unlike userProgressClear.
 */
package media

import cz.obrirel.common.media.offline.MediaProgressManager

suspend fun MediaProgressManager.allProgressClear() {
    db.mediaProgressDao()!!.deleteAll()
}
