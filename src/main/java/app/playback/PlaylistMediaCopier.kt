/*
 * Unwraps the media of a list of offline wraps into a new mutable list and sets it as the
 * manager's current playlist media.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.offline.model.MediaOfflineWrap

class PlaylistMediaCopier(
    private val playbackManager: MediaPlaybackManager,
    private val playlistMedia: List<MediaOfflineWrap>
) {

	fun copy() {
			// The result is a new list, so changes made to it through the manager do not affect
			// playlistMedia.
			val media = playlistMedia.map { it.media }.let { mediaModels ->
					mediaModels.toMutableList()
			}
			playbackManager.currentPlaylistMedia = media
	}
}
