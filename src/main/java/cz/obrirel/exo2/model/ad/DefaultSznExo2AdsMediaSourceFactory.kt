/*
 * Builds ad media sources by copying the given MediaItem with the ad tag constant attached. It
 * then hands the copy to the playback's default media source factory. Supported types are the same
 * constant set the library declares for content.
 */
package cz.obrirel.exo2.model.ad

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource

import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.model.SznExo2BaseMediaSourceFactory

internal class DefaultSznExo2AdsMediaSourceFactory(
    private val playback: SznExo2Playback,
) : SznExo2BaseMediaSourceFactory() {

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {

        // buildUpon and build produce a new MediaItem, so the caller's item keeps its own tag.
        val tagAttachedMediaItem = mediaItem
            .buildUpon()
            .setTag(SznExo2.Consts.MEDIA_SOURCE_AD_MEDIA_ITEM_TAG)
            .build()

        return playback.defaultSznExo2MediaSourceFactory.createMediaSource(tagAttachedMediaItem)
    }

    override fun getSupportedTypes(): IntArray {
        return SznExo2.Consts.SUPPORTED_CONTENT_TYPES
    }
}
