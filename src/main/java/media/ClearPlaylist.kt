package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

/** Deletes all media from playlist. */
suspend fun clearPlaylist(manager: MediaPlaylistManager, userId: String) {
    // Removes every playlist entry of the given user only.
    manager.db.playlistMediaDao()!!.deleteAll(userId)
}
