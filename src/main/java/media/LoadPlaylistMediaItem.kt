package media

import cz.obrirel.common.media.offline.MediaPlaylistManager

/** Loads a playlist media item. */
suspend fun loadPlaylistMediaItem(manager: MediaPlaylistManager, mediaId: String) =
    manager.getCurrentUserId()?.let { userId ->
        manager.db.playlistMediaDao()!!.getMedia(userId, mediaId)
    }
