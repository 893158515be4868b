/*
 * Builds Media3 media sources for playback items. The source type is picked from the item's
 * declared MIME type; when that is unknown, the Content-Type header of an HTTP response is used
 * instead. HLS and progressive sources read through one cache data source and share the base
 * class's load error policy and any DRM provider. When the current media has advert positions, the
 * item is not the ad-tagged item and playback is not casting, the chosen source is wrapped in an
 * AdsMediaSource. Items that still have no source throw IllegalArgumentException.
 */
package cz.obrirel.exo2.model

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.source.SilenceMediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import cz.obrirel.exo2.SznExo2.Consts
import cz.obrirel.exo2.SznExo2.Factory.convertUriToURL
import cz.obrirel.exo2.SznExo2.Http.headHttpURLConnection
import cz.obrirel.exo2.SznExo2Downloader
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.model.ad.DefaultSznExo2AdsMediaSourceFactory
import java.net.HttpURLConnection
import kotlin.time.Duration.Companion.milliseconds

internal class DefaultSznExo2MediaSourceFactory(
    private val playback: SznExo2Playback, private val context: Context
) : SznExo2BaseMediaSourceFactory() {

    private val adsMediaSourceFactory: DefaultSznExo2AdsMediaSourceFactory = DefaultSznExo2AdsMediaSourceFactory(
        playback
    )

    /**
     * Passing a null sink factory makes the cache read-only here: cached data is served, but
     * nothing new is written.
     */
    val cacheDataSourceFactory: CacheDataSource.Factory = SznExo2Downloader.DownloadUtils.getCacheDataSourceFactory(context)
        .setCacheWriteDataSinkFactory(null)

    val hlsFactory = HlsMediaSource.Factory(cacheDataSourceFactory)
        .setAllowChunklessPreparation(true)
        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

    val mp4Factory = ProgressiveMediaSource.Factory(cacheDataSourceFactory)
        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)

    /**
     * This runs after the property initialisers, so both factories already exist. Without a
     * provider, they keep their default DRM handling.
     */
    init {
        drmSessionManagerProvider?.let {
            hlsFactory.setDrmSessionManagerProvider(it)
            mp4Factory.setDrmSessionManagerProvider(it)
        }
    }

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // Items without a local configuration fail here with IllegalStateException.
        val localConfiguration = checkNotNull(mediaItem.localConfiguration)
        // Items with this tag are never wrapped for ads, and they fall back to silence when the
        // server check fails.
        val isSilenceMediaItem = localConfiguration.tag == Consts.MEDIA_SOURCE_AD_MEDIA_ITEM_TAG

        var source: BaseMediaSource? = when (localConfiguration.mimeType) {
            "application/mp4" -> mp4Factory.createMediaSource(mediaItem)
            "application/x-mpegURL" -> hlsFactory.createMediaSource(mediaItem)
            "application/vnd.seznam-cz.spl+json" -> DefaultSznExo2BaseMediaSource(playback, this, mediaItem)
            else -> null
        }

        val uri = mediaItem.localConfiguration?.uri

        // Unknown declared type: ask the server for the content type
        if (source == null && uri != null) {
            // A null connection throws RuntimeException. connect() does blocking network I/O, so
            // this method can block its calling thread.
            val httpConnection = headHttpURLConnection(convertUriToURL(uri))
                ?: throw RuntimeException()
            httpConnection.connect()
            // On a non-200 response, ad-tagged items get a silent source of Consts.SEC_MS
            // milliseconds, converted to microseconds. Any other item stays null and ends in the
            // IllegalArgumentException below.
            if (httpConnection.responseCode != HttpURLConnection.HTTP_OK) {
                if (isSilenceMediaItem) {
                    source = SilenceMediaSource(Consts.SEC_MS.milliseconds.inWholeMicroseconds)
                }
            } else when (httpConnection.getHeaderField("Content-Type")) {
                "application/mp4" -> source = mp4Factory.createMediaSource(mediaItem)
                "application/x-mpegURL" -> source = hlsFactory.createMediaSource(mediaItem)
                "application/vnd.seznam-cz.spl+json" -> source = DefaultSznExo2BaseMediaSource(playback, this, mediaItem)
                "application/vnd.apple.mpegurl" -> source = hlsFactory.createMediaSource(mediaItem)
                "audio/mp4" -> source = mp4Factory.createMediaSource(mediaItem)

                "audio/x-mpegurl" -> source = hlsFactory.createMediaSource(mediaItem)
                "video/mp4" -> source = mp4Factory.createMediaSource(mediaItem)
                "audio/mpeg" -> source = mp4Factory.createMediaSource(mediaItem)
            }
        }

        if (source == null) {
            throw IllegalArgumentException()
        } else {
            val currentMedia = playback.currentMedia
            // When there is no current media, this counts as having no advert positions.
            val hasAdvertPositions = !currentMedia?.advertPositions.isNullOrEmpty()
            val isCasting = playback.isCasting

            if (hasAdvertPositions && !isSilenceMediaItem && !isCasting) {
                // An existing ads loader is reused; otherwise one is created from the context.
                source = AdsMediaSource(
                    source, DataSpec(Uri.EMPTY),
                    mediaItem, adsMediaSourceFactory,
                    playback.adsLoader ?: playback.createAdsLoader(context), playback.adViewProvider
                )
            }
        }

        return source
    }

    override fun getSupportedTypes(): IntArray = Consts.SUPPORTED_CONTENT_TYPES
}
