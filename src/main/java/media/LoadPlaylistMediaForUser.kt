package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

/** Loads playlist media for a given user. */
suspend fun loadPlaylistMediaForUser(manager: MediaPlaylistManager, userId: String) =
    manager.db.playlistMediaDao()!!.getAll(userId)
