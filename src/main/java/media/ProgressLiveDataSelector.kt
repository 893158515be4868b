/*
 * Acts as a one-argument function whose kind, fixed at construction, picks its job. Kinds 0 to 2
 * return progress LiveData for a user id, and any other kind purges obsolete records.
 */
package media

import androidx.lifecycle.LiveData
import cz.obrirel.common.media.offline.MediaProgressManager

class ProgressLiveDataSelector(
        private val progressManager: MediaProgressManager,
        private val kind: Int
) : Function1<Any?, Any?> {

    private fun select(userId: String): LiveData<*> = when (kind) {
        0 -> progressManager.db.mediaProgressDao()!!.getFinishedDistinctLD(userId)
        1 -> progressManager.db.mediaProgressDao()!!.getUnfinishedActualDistinctLD(userId)
        else -> progressManager.db.mediaProgressDao()!!.getUnfinishedAllDistinctLD(userId)
    }

    override fun invoke(arg: Any?): Any? = when (kind) {
        // The argument must be a String user id, or the cast throws ClassCastException. Kind 0
        // gives finished, 1 unfinished actual and 2 all unfinished progress.
        0, 1, 2 -> select(arg as String)
        else -> {
            // Any other kind acts as a completion callback; the passed error is ignored.
            progressManager.purgeObsoleteRecords()
            Unit
        }
    }
}
