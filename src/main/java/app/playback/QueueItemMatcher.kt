/*
 * Predicate matching a session queue item whose queueId equals the id the playback manager
 * computes for the stored model. The id is recomputed on each call.
 */
package app.playback

import android.support.v4.media.session.MediaSessionCompat
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel

class QueueItemMatcher(private val playbackManager: MediaPlaybackManager, private val model: IBaseMediaModel) : (MediaSessionCompat.QueueItem) -> Boolean {
    override fun invoke(item: MediaSessionCompat.QueueItem): Boolean = item.queueId == MediaPlaybackManager.getMediaSessionQueueId(playbackManager, model)
}
