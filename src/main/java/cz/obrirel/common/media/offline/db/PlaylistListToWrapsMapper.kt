/*
 * Maps a list of playlist rows into MediaOfflineWrap items and replaces the MediatorLiveData value
 * with the whole list, keeping both podcast episodes and Tts items together with their
 * availability.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaOfflineWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

class PlaylistListToWrapsMapper(private val liveData: MediatorLiveData<List<MediaOfflineWrap>>): (List<PlaylistMediaEntity>)->Unit {
    override fun invoke(entities: List<PlaylistMediaEntity>) {
        // Rows whose type is neither 1 nor 2 are skipped, so the published list can be shorter
        // than the input but is never null.
        liveData.value = entities.mapNotNull { entity ->
            when(entity.mediaType) {
                1 -> MediaOfflineWrap(PodcastEpisodeModel(entity), entity.isAvailable)
                2 -> MediaOfflineWrap(TtsMediaModel(entity), entity.isAvailable)
                else -> null
            }
        }
    }
}
