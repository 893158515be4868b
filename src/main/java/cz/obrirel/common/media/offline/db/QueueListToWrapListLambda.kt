/*
 * Maps a list of queue rows to MediaOfflineWrap items and publishes the whole result through the
 * given MediatorLiveData.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class QueueListToWrapListLambda(val liveData: MediatorLiveData<List<MediaOfflineWrap>>) : (List<QueueMediaEntity>?) -> Unit {

    override fun invoke(list: List<QueueMediaEntity>?) {
        // A null list throws here, and rows whose type is neither 1 nor 2 are dropped, so the
        // output can be shorter.
        val resList = list!!.mapNotNull {
            when (it.mediaType) {
                1 -> MediaOfflineWrap(PodcastEpisodeModel(it), it.isAvailable)
                2 -> MediaOfflineWrap(TtsMediaModel(it), it.isAvailable)
                else -> null
            }
        }
        liveData.value = resList
    }
}
