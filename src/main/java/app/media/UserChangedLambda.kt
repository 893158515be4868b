/*
 * Passes a profile change to the playback, progress and playlist managers in that order, as the
 * user id string, or null when the profile or its id is absent.
 */
package app.media

import cz.obrirel.common.media.offline.MediaPlaylistManager
import cz.obrirel.common.media.offline.MediaProgressManager
import cz.obrirel.common.media.service.MediaService
import cz.obrirel.common.user.model.SznUserProfile

class UserChangedLambda(private val service: MediaService) : (SznUserProfile?) -> Unit {

	override fun invoke(profile: SznUserProfile?) {
		val userId = profile?.getUserId()?.toString()
		service.mediaPlaybackManager?.notifyUserChanged(userId)
		MediaProgressManager.getInstance(service).notifyUserChanged(userId)
		MediaPlaylistManager.getInstance(service).notifyUserChanged(userId)
	}
}
