package media

import cz.obrirel.common.media.offline.MediaProgressManager

/** Progress older than this (7 days) is considered obsolete. */
private const val OBSOLETE_PROGRESS_THRESHOLD_MS = 604800000L

/** Deletes obsolete progress. */
suspend fun deleteObsoleteProgress(progressManager: MediaProgressManager) {
    // Nothing is deleted when no user is current; progress is always kept per user.
    progressManager.currentUserId.value?.let { userId ->
        val before = System.currentTimeMillis() - OBSOLETE_PROGRESS_THRESHOLD_MS
        // Entries older than seven days before now are removed, per the threshold above.
        progressManager.db.mediaProgressDao()!!.deleteObsolete(userId, before)
    }
}
