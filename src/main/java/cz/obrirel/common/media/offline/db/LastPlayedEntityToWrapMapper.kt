package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

/**
 * Same type mapping as the playlist mapper: 1 is a podcast episode, 2 is TTS media.
 */
class LastPlayedEntityToWrapMapper(private val liveData: MediatorLiveData<MediaOfflineWrap>): (LastPlayedMediaEntity?)->Unit {
    override fun invoke(p1: LastPlayedMediaEntity?) {
        liveData.value = p1?.run {
            // Any other media type, or no row at all, sets the value to null.
            when(mediaType) {
                1 -> MediaOfflineWrap(PodcastEpisodeModel(p1), p1.isAvailable)
                2 -> MediaOfflineWrap(TtsMediaModel(p1), p1.isAvailable)
                else -> null
            }
        }
    }
}
