package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

/** Loads a playlist media item for a given user. */
suspend fun loadPlaylistMediaItemForUser(manager: MediaPlaylistManager, userId: String, mediaId: String) =
    manager.db.playlistMediaDao()!!.getMedia(userId, mediaId)
