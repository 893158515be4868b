/*
 * Converts one nullable downloaded-media row into a MediaDownloadWrap and writes it straight into
 * the supplied MediatorLiveData, so an instance can be passed wherever a callback is expected.
 */
package cz.obrirel.common.media.offline.db

import androidx.lifecycle.MediatorLiveData
import cz.obrirel.common.media.offline.model.MediaDownloadWrap
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel

class DownloadedEntityToWrapMapper(private val liveData: MediatorLiveData<MediaDownloadWrap?>): (DownloadedMediaEntity?)->Unit {
    override fun invoke(entity: DownloadedMediaEntity?) {
        liveData.value = entity?.run {
            when(mediaType) {
                // Only type 1 is wrapped, as a podcast episode carrying the row's state and
                // progress; a null row or any other type sets the value to null.
                1 -> MediaDownloadWrap(PodcastEpisodeModel(entity), entity.state, entity.progress)
                else -> null
            }
        }
    }
}
