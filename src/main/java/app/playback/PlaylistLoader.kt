/*
 * Loads the playlist with the given ID, or the current user's playlist when the ID is null. Then,
 * on the main dispatcher, it makes the playlist's media the manager's current playlist media.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistLoader(
    private val playlistId: String?,
    private val playbackManager: MediaPlaybackManager
) {
	suspend fun load() {
			val playlist = if (playlistId != null) {
					playbackManager.playlistManager.getPlaylist(playlistId)
			} else {
					playbackManager.playlistManager.getCurrentUsersPlaylist()
			}

			// The playlist is fetched before the switch, and only the assignment runs on Main.
			withContext(Dispatchers.Main) {
					PlaylistMediaCopier(playbackManager, playlist).copy()
			}

	}
}
