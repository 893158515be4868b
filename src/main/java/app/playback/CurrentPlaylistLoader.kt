/*
 * Fetches the current user's playlist and then, on the main dispatcher, makes its media the
 * manager's current playlist media.
 */
package app.playback

import cz.obrirel.common.media.manager.MediaPlaybackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CurrentPlaylistLoader(
    private val playbackManager: MediaPlaybackManager
) {
	suspend fun load() {
			val playlist = playbackManager.playlistManager.getCurrentUsersPlaylist()
			// Only the copy switches to Main; the fetch runs on the caller's dispatcher.
			withContext(Dispatchers.Main) {
					QueueMediaCopier(playbackManager, playlist).copy()
			}
	}
}
