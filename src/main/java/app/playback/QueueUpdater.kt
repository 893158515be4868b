/*
 * Applies a prepared queue, plus a title derived from the playback context, to the media session.
 * Both calls are skipped when the manager has no session. QueueItemsBuilder invokes this on the
 * main dispatcher.
 */
package app.playback

import android.support.v4.media.session.MediaSessionCompat
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IMediaPlaybackContext

class QueueUpdater(
    private val playbackManager: MediaPlaybackManager,
    private val queue: MutableList<MediaSessionCompat.QueueItem>?,
    private val playbackContext: IMediaPlaybackContext?
) {
    public fun update() {
        playbackManager.getMediaSession()?.setQueue(queue)
        playbackManager.getMediaSession()?.setQueueTitle(MediaPlaybackManager.getPlaybackContextLabel(playbackManager, playbackContext))
    }
}
