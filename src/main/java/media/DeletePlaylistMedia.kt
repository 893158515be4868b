package media

import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.offline.MediaPlaylistManager

/** Deletes playlist media for a given user. */
suspend fun deletePlaylistMedia(manager: MediaPlaylistManager, userId: String, mediaModel: IBaseMediaModel) {
    // Only this media item is removed, and only from the given user's playlist.
    manager.db.playlistMediaDao()!!.delete(userId, mediaModel.mediaId)
}
