package media

import cz.obrirel.common.media.offline.MediaProgressManager

/** Loads progress for all unfinished media. */
suspend fun loadUnfinishedProgress(progressManager: MediaProgressManager) =
    progressManager.getUnfinishedAll(progressManager.getCurrentUserId())
