package cz.obrirel.common.media.manager

import cz.obrirel.common.media.model.IBaseMediaModel

/**
 * Checks whether the model is in the current user's playlist, then reports the offline status on
 * the handler's thread.
 */
internal suspend fun MediaPlaybackManager.updateOfflineStatus(model: IBaseMediaModel) {
    // Matches by mediaId only; an empty playlist gives false.
    val isPlaylistModel = playlistManager.getCurrentUsersPlaylist().any { it.media.mediaId == model.mediaId }

    // Hand the result back to the handler's thread
    handler.post {
        notifyOfflineStatus(model, isPlaylistModel)
    }
}
