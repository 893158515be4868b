/*
 * Converts a list of media models into session queue items and hands them to QueueUpdater on the
 * main dispatcher. Each item carries a title, subtitle, media ID, artwork URI and a
 * manager-computed queue id. The whole build and apply happens while queueSemaphore is held, so
 * concurrent runs apply their queues one after another.
 */
package app.playback

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.util.MediaUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueueItemsBuilder(
    private val playbackManager: MediaPlaybackManager,
    private val mediaList: List<IBaseMediaModel>?,
    private val playbackContext: IMediaPlaybackContext
) {
    suspend fun run() {
        // Released in finally, so a throw while building or updating cannot leave the permit
        // taken.
        playbackManager.queueSemaphore.acquire()
        try {
            var queue: MutableList<MediaSessionCompat.QueueItem>? = null
            // A null or empty list leaves queue null, which setQueue treats as clearing the
            // session queue.
            if (!mediaList.isNullOrEmpty()) {
                queue = mediaList.map {
                    // generate the queue id & description
                    val url = playbackManager.getImageUrlResolver().getPreferredMediaImageURL(it)
                    val artUri = MediaUtils.getArtUri(playbackManager.context, url)
                    val desc = MediaDescriptionCompat.Builder()
                        .setTitle(it.mediaTitle)
                        .setSubtitle(it.originTitle)
                        .setMediaId(it.mediaId)
                        .setIconUri(artUri)
                        .build()
                    // Uses the same id function as QueueItemMatcher, so that matcher can find this
                    // item later.
                    MediaSessionCompat.QueueItem(desc, MediaPlaybackManager.getMediaSessionQueueId(playbackManager, it))
                }.toMutableList()
            }
            withContext(Dispatchers.Main) {
                QueueUpdater(playbackManager, queue, playbackContext).update()
            }
        } finally {
            playbackManager.queueSemaphore.release()
        }
    }
}
