/*
 * Turns one queue row into a MediaOfflineWrap that keeps the row's availability flag, and pushes
 * it into the given MediatorLiveData.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class QueueEntityToWrapLambda(val liveData: MediatorLiveData<MediaOfflineWrap?>) : (QueueMediaEntity?) -> Unit {

    override fun invoke(queueEntity: QueueMediaEntity?) {
        // A null row makes mediaType null, so it falls to else and null is published; type 1 maps
        // to podcast, 2 to TTS.
        val resWrap = when (queueEntity?.mediaType) {
            1 -> MediaOfflineWrap(PodcastEpisodeModel(queueEntity), queueEntity.isAvailable)
            2 -> MediaOfflineWrap(TtsMediaModel(queueEntity), queueEntity.isAvailable)
            else -> null
        }
        liveData.value = resWrap
    }
}
