/*
 * Maps a whole list of downloaded-media rows into MediaDownloadWrap items and replaces the
 * MediatorLiveData value in one step, so observers always receive the complete filtered list.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

class DownloadedListToWrapsMapper(private val liveData: MediatorLiveData<List<MediaDownloadWrap>>): (List<DownloadedMediaEntity>)->Unit {
    override fun invoke(entities: List<DownloadedMediaEntity>) {
        // Only podcast episodes (media type 1) are wrapped
        liveData.value = entities.mapNotNull { entity ->
            when(entity.mediaType) {
                // Other types are dropped by mapNotNull, so an empty input, or one with no type 1
                // rows, publishes an empty list rather than null.
                1 -> MediaDownloadWrap(PodcastEpisodeModel(entity), entity.state, entity.progress)
                else -> null
            }
        }
    }
}
