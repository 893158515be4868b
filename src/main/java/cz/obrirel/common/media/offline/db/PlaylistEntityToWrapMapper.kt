/*
 * Wraps a single nullable playlist row as a MediaOfflineWrap and sets it on the MediatorLiveData,
 * dispatching on mediaType the same way as the last-played mapper.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class PlaylistEntityToWrapMapper(private val liveData: MediatorLiveData<MediaOfflineWrap?>): (PlaylistMediaEntity?)->Unit {
    override fun invoke(entity: PlaylistMediaEntity?) {
        liveData.value = entity?.run {
            // Assigning value is LiveData.setValue, so this callback must run on the main thread;
            // an unknown type or null row publishes null.
            when(mediaType) {
                1 -> MediaOfflineWrap(PodcastEpisodeModel(entity), entity.isAvailable)
                2 -> MediaOfflineWrap(TtsMediaModel(entity), entity.isAvailable)
                else -> null
            }
        }
    }
}
