// Stand-in for androidx.media3:media3-exoplayer-hls (not served at media3 1.4.1). HLS playback is a
// whole streaming engine and is not rebuilt: a source made here reports that HLS is unavailable
// when the player prepares it, so the player's error path runs.
package androidx.media3.exoplayer.hls

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import java.io.IOException

class HlsMediaSource private constructor(private val mediaItem: MediaItem) : BaseMediaSource() {

    class Factory(@Suppress("unused") private val dataSourceFactory: DataSource.Factory) {
        /**
         * These setters ignore their argument and return the factory as it is, while media3's
         * HlsMediaSource.Factory applies each setting to the sources it creates.
         */
        fun setAllowChunklessPreparation(allow: Boolean): Factory = this
        fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy): Factory = this
        fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider): Factory = this
        fun createMediaSource(mediaItem: MediaItem): HlsMediaSource = HlsMediaSource(mediaItem)
    }

    override fun getMediaItem(): MediaItem = mediaItem

    override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {}

    override fun maybeThrowSourceInfoRefreshError() {
        throw IOException("HLS playback is not available in this build")
    }

    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod =
        throw UnsupportedOperationException("HLS playback is not available in this build")

    override fun releasePeriod(mediaPeriod: MediaPeriod) {}

    override fun releaseSourceInternal() {}
}
