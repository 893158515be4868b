/*
 * Sets the built metadata on the media session, activates the session if needed, and, when
 * loadArtwork is true, refreshes the notification with the bitmap that MediaMetadataLoader left in
 * currentArtwork.
 */
package app.playback

import android.support.v4.media.MediaMetadataCompat
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel

class SessionMetadataUpdater(
    /**
     * Playback manager owning the media session
     */
    private val playbackManager: MediaPlaybackManager,
    /** Media metadata builder */
    private val metadataBuilder: MediaMetadataCompat.Builder,
    private val loadArtwork: Boolean,
    private val model: IBaseMediaModel
) {

    fun update() {
        this@SessionMetadataUpdater.playbackManager.getMediaSession()?.setMetadata(metadataBuilder.build())
        // Comparing with false skips a null session, so activation happens only when a session
        // exists and is inactive.
        if (this@SessionMetadataUpdater.playbackManager.getMediaSession()?.isActive == false) {
            this@SessionMetadataUpdater.playbackManager.getMediaSession()?.isActive = true
        }
        if (loadArtwork) {
            this@SessionMetadataUpdater.playbackManager.updateNotification(playbackManager.context, model, this@SessionMetadataUpdater.playbackManager.currentArtwork.get())
        }
    }
}
