/*
 * Reconciles stored downloads with the playback manager and restores the last session. Each
 * download is resumed, downloaded again, kept or deleted by its state code. The surviving list,
 * the last played media and the recent queue are then pushed into the manager. QueueLoader builds
 * this class and calls update on the main dispatcher.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.offline.model.MediaOfflineWrap

class OfflineStateUpdater(
    private val toManage: MutableList<MediaDownloadWrap>,
    private val playbackManager: MediaPlaybackManager,
    private val lastPlayed: MediaOfflineWrap?,
    private val queue: List<MediaOfflineWrap>
) {

	fun update() {
			// Removals are collected here and applied after the loop, because removing from
			// toManage inside forEach could throw a ConcurrentModificationException.
			val toRemove = mutableListOf<MediaDownloadWrap>()
			toManage.forEach { wrap ->
					when (wrap.downloadState) {
							5, 3 -> {
									playbackManager.resumeDownload(wrap.media)
							}
							2 -> {
									playbackManager.downloadMedia(wrap.media)
							}
							// State 4 needs no action, and the wrap stays in the list.
							4 -> {
							}
							// Downloads in any other state are deleted and dropped from the list
							else -> {
									playbackManager.downloadsManager.deleteDownloadedMedia(wrap.media)
									toRemove.add(wrap)
									playbackManager.deleteDownloadedMedia(wrap.media)
							}
					}
			}
			toManage.removeAll(toRemove)

			// The manager gets this same list instance, now holding only the wraps that were not
			// deleted.
			playbackManager.downloadWraps = toManage
			// A null lastPlayed clears the current media.
			playbackManager.currentMedia = lastPlayed?.media

			// An empty queue leaves the recent media and the playback context unchanged.
			if (queue.isNotEmpty()) {
					playbackManager.recentMedia = queue.map { it.media }.toMutableList()
					playbackManager.setPlaybackContext(MediaPlaybackContext.RECENTLY_PLAYED)
			}
	}
}
