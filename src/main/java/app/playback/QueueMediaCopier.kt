/*
 * Sets the manager's current playlist media to a new mutable list of the media from the given
 * queue wraps; CurrentPlaylistLoader calls it on Main.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.offline.model.MediaOfflineWrap

class QueueMediaCopier(
    private val playbackManager: MediaPlaybackManager,
    private val queue: List<MediaOfflineWrap>
) {

	fun copy() {
			val list = queue.map { it.media }.let { mediaModels ->
					mediaModels.toMutableList()
			}
			playbackManager.currentPlaylistMedia = list
	}
}
