package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

/** Loads playlist media. */
suspend fun loadPlaylistMedia(manager: MediaPlaylistManager) = manager.getCurrentUserId()
    ?.let { currentUserId -> manager.db.playlistMediaDao()!!.getAll(currentUserId) }
    ?: emptyList()
