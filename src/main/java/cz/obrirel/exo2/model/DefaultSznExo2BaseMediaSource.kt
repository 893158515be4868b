/*
 * Resolves a media item by fetching an SPL document over HTTP on a background thread, then builds
 * an HLS or MP4 source from it and prepares that as its only child. prepareSourceInternal calls
 * constructMediaSource, which queues fetchSplModel on the executor. The fetch loop then posts
 * deliverMediaSource to the playback looper, which calls constructMediaSourceFromSpl and passes
 * the result to the callback. The built source is kept in mediaSource, and createPeriod and
 * releasePeriod delegate to it. The released flag stops a late fetch result from preparing a
 * child, and failures at each stage are reported to every playback listener.
 */
package cz.obrirel.exo2.model

import android.net.Uri
import android.os.Handler
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Timeline
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.source.CompositeMediaSource
import androidx.media3.exoplayer.source.MaskingMediaPeriod
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.DrmConfig
import cz.obrirel.exo2.iface.Media
import cz.obrirel.spl.SplUtils
import cz.obrirel.spl.model.ISplModel
import cz.obrirel.spl.template.ITemplate
import cz.obrirel.spl.template.Templates
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.TreeMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class DefaultSznExo2BaseMediaSource(private val playback: SznExo2Playback,
                                             private val factory: DefaultSznExo2MediaSourceFactory,
                                             private val initMediaItem: MediaItem
) : CompositeMediaSource<Unit>() {

    companion object {
        private const val MSG_SPL = 1

        /**
         * Fetch threads are created in this source's thread group, which is named after the
         * playback TAG.
         */
        private fun DefaultSznExo2BaseMediaSource.createThread(runnable: Runnable): Thread {
            return Thread(threadGroup, runnable)
        }

        /**
         * Runs on the playback looper and builds from whatever the fetch left in atomicSpl, which
         * is null after an I/O failure. A failed fetch is therefore reported twice: once as a
         * connection failure and once here as a construction failure.
         */
        private fun DefaultSznExo2BaseMediaSource.deliverMediaSource(atomicSpl: AtomicReference<ISplModel?>,
                                                                      runnable: ((MediaSource?) -> Unit)?,
                                                                      playbackProperties: MediaItem.LocalConfiguration) {
            val mediaSource = constructMediaSourceFromSpl(atomicSpl.get())
            // The callback is skipped once the source is released, but a null result still reaches
            // the listeners as an error.
            if (!released.get() && runnable != null)
                runnable.invoke(mediaSource)
            if (mediaSource == null) {
                playback.listenersHolder.listeners.forEach {
                    it.onError(SznExo2.Types.PLAYBACK_ERROR_CODE_COULD_NOT_CONSTRUCT_MEDIA_SOURCE, IOException("Could not parse spl at ${playbackProperties.uri}"))
                }
            }
        }

        /**
         * Runs on the executor thread. It keeps fetching while the parsed model is a successful
         * redirect, each time from the redirect's link. For example, if A redirects to B and B
         * holds content, two requests are made and B's model is what gets delivered.
         */
        private fun DefaultSznExo2BaseMediaSource.fetchSplModel(atomicSpl: AtomicReference<ISplModel?>,
                                                                 runnable: ((MediaSource?) -> Unit)?,
                                                                 playbackProperties: MediaItem.LocalConfiguration) {

            var splModel: ISplModel? = null

            do {
                splModel = atomicSpl.get()
                // On the first pass atomicSpl is still empty, so the item's own URI is fetched.
                var uri = playbackProperties.uri
                splModel?.let {
                    if (it.isSuccess && it.isRedirect) {
                        uri = Uri.parse(it.link)
                    }
                }

                // Without a Media tag, no preferred SPL version is passed and no templates are
                // offered.
                val media = playbackProperties.tag as? Media

                val splRequest = SplUtils.Request.create(uri, media?.let { m -> m.prefferedSplVersion })

                try {
                    val connection = SznExo2.Http.getHttpURLConnection(splRequest.splUrl) ?: throw IOException("No connection for ${splRequest.splUrl}")

                    connection.connect()


                    // A non-200 response is still parsed, from its error stream; only a missing
                    // body aborts this pass.
                    val inputStream = if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        connection.inputStream
                    } else {
                        connection.errorStream ?: throw IOException("No response body (${connection.responseCode})")
                    }

                    // The set collapses duplicates, since both the live and the event flag add
                    // EVENT. For example, flags for audio and VOD yield CONTAINER_FMP4, AUDIO and
                    // VOD.
                    val providedTemplates = HashSet<ITemplate>()
                    // Add fmp4 template by default
                    if (media != null) {
                        val sdnFlags = media.sdnFlags
                        providedTemplates.add(Templates.CONTAINER_FMP4)
                        if (sdnFlags and SznExo2.Types.SDN_FLAG_AUDIO != 0) providedTemplates.add(Templates.AUDIO)
                        if (sdnFlags and SznExo2.Types.SDN_FLAG_AUDIO_VIDEO != 0) providedTemplates.add(Templates.AUDIO_VIDEO)
                        if (sdnFlags and SznExo2.Types.SDN_FLAG_LIVE != 0) providedTemplates.add(Templates.EVENT)
                        if (sdnFlags and SznExo2.Types.SDN_FLAG_EVENT != 0) providedTemplates.add(Templates.EVENT)
                        if (sdnFlags and SznExo2.Types.SDN_FLAG_VOD != 0) providedTemplates.add(Templates.VOD)

                        // Only the two Widevine encryption types add a DRM template; any other
                        // type, or no type, adds none.
                        media.drmConfiguration?.let { drmConfig ->
                            drmConfig.type?.let { type ->
                                when (type) {
                                    DrmConfig.EncryptionType.WIDEVINE_CENC -> providedTemplates.add(Templates.DRM_WIDEVINE_CENC)
                                    DrmConfig.EncryptionType.WIDEVINE_CBCS -> providedTemplates.add(Templates.DRM_WIDEVINE_CBCS)
                                    else -> {}
                                }
                            }
                        }
                    }

                    splModel = SplUtils.Model.create(splRequest.splUrl, connection.contentType, inputStream.bufferedReader().readText(), *providedTemplates.toTypedArray())
                    // The next loop pass reads this value on this same thread, and delivery reads
                    // it only after the post below.
                    atomicSpl.lazySet(splModel)
                } catch (e: IOException) {
                    // Clearing the model ends the loop and makes delivery build from null.
                    splModel = null
                    atomicSpl.set(null)
                    playback.listenersHolder.listeners.forEach {
                        it.onError(SznExo2.Types.PLAYBACK_ERROR_CODE_SPL_CONNECTION_FAILED, e)
                    }
                }
            } while (splModel != null && splModel.isSuccess && splModel.isRedirect)

            // Delivery is posted even after a failure, so the callback always receives a result,
            // possibly null.
            exoHandler.post { deliverMediaSource(atomicSpl, runnable, playbackProperties) }
        }
    }

    /**
     * Null until a fetch has been delivered successfully; it is set only by
     * constructMediaSourceFromSpl.
     */
    var mediaSource: MediaSource? = null

    /**
     * The player is stopped through this handler, on the app looper.
     */
    private val appHandler = Handler(playback.playerAppLooper)
    private val exoHandler = Handler(playback.exoPlaybackLooper)

    private val threadGroup = ThreadGroup(SznExo2Playback.TAG)
    private val threadFactory = ThreadFactory { runnable -> createThread(runnable) }
    // The fetch thread ends after a second without work, so a source does not keep a thread for
    // as long as it lives; a later fetch (a prepare after release) starts a new one.
    private val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue(), threadFactory).apply { allowCoreThreadTimeOut(true) }

    /**
     * Set on release and cleared on prepare, so a source prepared again after release delivers its
     * new child.
     */
    private var released = AtomicBoolean(false)

    override fun getMediaItem(): MediaItem = initMediaItem

    /**
     * The child's timeline is published as this source's own.
     */
    override fun onChildSourceInfoRefreshed(id: Unit?, mediaSource: MediaSource, timeline: Timeline) {
        refreshSourceInfo(timeline)
    }

    override fun prepareSourceInternal(mediaTransferListener: TransferListener?) {
        super.prepareSourceInternal(mediaTransferListener)
        released.set(false)
        // If nothing could be built, the player is stopped instead of being left waiting for a
        // child.
        constructMediaSource {
            if (it != null) {
                prepareChildSource(null, it)
            } else {
                appHandler.post { playback.currentPlayer.stop() }
            }
        }
    }

    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        // Until the child exists, a masking period stands in for the real one.
        return mediaSource?.createPeriod(id, allocator, startPositionUs) ?: MaskingMediaPeriod(id, allocator, startPositionUs)
    }

    override fun releasePeriod(mediaPeriod: MediaPeriod) {
        mediaSource?.releasePeriod(mediaPeriod)
    }

    override fun releaseSourceInternal() {
        // Set before the super call, so a delivery still queued on exoHandler skips the callback.
        released.set(true)
        exoHandler.removeMessages(MSG_SPL)
        super.releaseSourceInternal()
    }

    fun constructMediaSource(listener: ((MediaSource?) -> Unit)?) {
        // Requires a local configuration; an item without one throws at once. Each call uses a
        // fresh reference, so every fetch starts from the item's own URI.
        val playbackProperties = getMediaItem().localConfiguration ?: throw IllegalStateException()
        val atomicSpl = AtomicReference<ISplModel?>()

        executor.submit(Runnable { fetchSplModel(atomicSpl, listener, playbackProperties) })
    }

    /**
     * A model with a non-blank link is treated as HLS, even when it also lists MP4s. Otherwise its
     * MP4 list is used, and when there is neither, an unknown-type error is raised and null is
     * returned.
     */
    fun constructMediaSourceFromSpl(splModel: ISplModel?): MediaSource? {
        if (splModel == null) return null

        val isHls = !splModel.link.isNullOrBlank()
        val hasMp4s = splModel.mp4s.isNullOrEmpty() == false

        // Each subtitle's link serves both as its URI and as its id.
        val subtitlesConfigurations = splModel.subtitles?.map {

            MediaItem.SubtitleConfiguration
                .Builder(Uri.parse(it.link))
                .setId(it.link)
                .setMimeType(it.mimeType)
                .setLanguage(it.language)
                .setLabel(it.name)
                .build()
        } ?: listOf()

        val adaptiveMimeType = if (isHls) MimeTypes.APPLICATION_M3U8 else MimeTypes.APPLICATION_MP4
        // The model's string form becomes the media id, and the MIME type follows the HLS or MP4
        // choice.
        val newMediaItem = initMediaItem.buildUpon()
            .setMediaId(splModel.toString())
            .setMimeType(adaptiveMimeType)
            .setSubtitleConfigurations(subtitlesConfigurations)
            .apply {
                // The license URI comes from the model, set on the item's own DRM configuration.
                // If the item has none, the builder is null and null is set.
                splModel.drm?.let {
                    val drmConfigBuilder = getMediaItem().localConfiguration?.drmConfiguration?.buildUpon()
                    drmConfigBuilder?.setLicenseUri(it.widevine)
                    setDrmConfiguration(drmConfigBuilder?.build())
                }
            }

        val splMediaSource = when {
            isHls -> {
                val mediaItem = newMediaItem.setUri(splModel.link).build()
                factory.hlsFactory.createMediaSource(mediaItem)
            }
            hasMp4s -> {
                val mp4Sources = splModel.mp4s?.map {
                    val mediaItem = newMediaItem.setUri(it.link).build()
                    factory.mp4Factory.createMediaSource(mediaItem)
                }

                if (mp4Sources == null) {
                    playback.listenersHolder.listeners.forEach {
                        it.onError(SznExo2.Types.PLAYBACK_ERROR_CODE_MISSING_MP4_SOURCES, IllegalStateException("Media recognized as Mp4, but no sources found $splModel"))
                    }
                    return null
                }

                // For MP4, subtitles are loaded as separate single-sample sources of unknown
                // duration. For HLS, they travel only in the media item's subtitle configurations.
                val subtitleSources = subtitlesConfigurations.map {
                    SingleSampleMediaSource.Factory(factory.cacheDataSourceFactory).createMediaSource(it, C.TIME_UNSET)
                }

                // Every MP4 and subtitle source is played in parallel as one merged source.
                MergingMediaSource(*mp4Sources.toTypedArray(), *subtitleSources.toTypedArray())
            }
            else -> {
                playback.listenersHolder.listeners.forEach {
                    it.onError(SznExo2.Types.PLAYBACK_ERROR_CODE_UNKNOWN_SOURCE_TYPE, IllegalStateException("Unknown media type (Supported = HLS,MP4) $splModel"))
                }
                return null
            }
        }

        // Stored before listeners hear about sprites, so createPeriod can already delegate to it.
        mediaSource = splMediaSource

        splModel.sprite?.let { spriteZip ->
            val durationMs = TimeUnit.SECONDS.toMillis(spriteZip.frameDuration.toLong())
            val sprites = DefaultSznExo2SpriteSheetPreviews(spriteZip, URL(splModel.link), TreeMap(), durationMs)

            playback.listenersHolder.listeners.forEach {
                it.onSpriteSheetPreviewsChanged(sprites)
            }
        }

        return splMediaSource
    }
}
