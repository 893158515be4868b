/*
 * Turns a nullable last-played row into a MediaOfflineWrap, keeping the row's availability flag,
 * and writes the result into the MediatorLiveData.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class LastPlayedEntityToWrapMapper(private val liveData: MediatorLiveData<MediaOfflineWrap>): (LastPlayedMediaEntity?)->Unit {
    override fun invoke(entity: LastPlayedMediaEntity?) {
        liveData.value = entity?.run {
            when(mediaType) {
                // Type 1 becomes a podcast episode and type 2 a TtsMediaModel; a null row or any
                // other type sets the value to null.
                1 -> MediaOfflineWrap(PodcastEpisodeModel(entity), entity.isAvailable)
                2 -> MediaOfflineWrap(TtsMediaModel(entity), entity.isAvailable)
                else -> null
            }
        }
    }
}
