package media

import cz.obrirel.common.media.offline.MediaProgressManager

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job

suspend fun MediaProgressManager.progressMediaCollector(userId: String) {
    val playlist = db.playlistMediaDao()!!.getAll(userId).map { it.media }
    val downloads = db.downloadedMediaDao()!!.getAll().map { it.media }
    val queue = db.queueMediaDao()!!.getAll().map { it.media }
    val lastQueued = db.queueMediaDao()!!.getLastPlayedMedia()?.media?.let { listOf(it) }
        ?: listOf()
    // Duplicates across playlist, downloads and queue are dropped by media id, first occurrence
    // wins, so each id is requested once.
    val mediaList = (playlist + downloads + queue + lastQueued).distinctBy { it.mediaId }
    requestProgressForList(mediaList)
    // The backoff handler runs when the calling job ends, including on cancellation or failure.
    currentCoroutineContext().job.invokeOnCompletion(backoffHandler(this))
}

/**
 * Runs when a progress sync of [manager] ends, also when it was cancelled or failed: the progress
 * records that no list keeps any more are purged, as after the sync of the offline lists.
 */
internal fun backoffHandler(manager: MediaProgressManager): (Throwable?) -> Unit = { manager.purgeObsoleteRecords() }
