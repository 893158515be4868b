package media

import cz.obrirel.common.media.offline.MediaOfflineLocalUserManager

suspend fun ChangeCurrentUser(
    manager: MediaOfflineLocalUserManager,
    userId: String?
) {
    val oldId = manager.currentUserId.value
    // A null userId falls back to the manager's own current user id.
    val newId = userId ?: manager.getCurrentUserId()!!
    // Posting and notifying happen only on a real change, so listeners never see repeats.
    if (oldId != newId) {
        manager.currentUserId.postValue(newId)
        // Before the first user is set there is no previous user to hand over from.
        if (oldId != null) manager.onUserChanged(oldId, newId)
    }
}
