/*
 * Gathers the library's process-wide entry points and shared values into one singleton with nested
 * singletons. These cover factory functions for downloader and playback objects, Google Cast
 * context access with a registry of cast context IDs, timing and track constants, converters to
 * and from media3 types, preconfigured HTTP connections, an image loader and the integer and
 * string codes in Types. A library Media passes through Factory.convertMediaToMediaItem to become
 * a media3 MediaItem, while convertFormatTrackTypeFormat maps media3 Formats back to
 * TrackTypeFormat values that compare can later match. Images.getImage opens its connection
 * through Http.getHttpURLConnection, runs on one background thread and by default posts results to
 * the main looper. The Cast ID registry and availability switch are mutable state shared by every
 * caller in the process, and an ID stays taken until unregisterCastContextId removes it.
 */
package cz.obrirel.exo2

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.IntDef
import androidx.annotation.StringDef
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.offline.Download
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Downloader
import cz.obrirel.exo2.iface.ImageListener
import cz.obrirel.exo2.iface.Initializer
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.Playback
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.exo2.model.DefaultSznExo2TrackTypeFormat
import cz.obrirel.exo2.model.ad.DefaultSznExo2VastHolder
import cz.obrirel.spl.SplUtils
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic
import kotlin.math.roundToLong
import kotlin.text.Charsets
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.HashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

/**
 * Exported functions to create downloader and playback objects.
 */
object SznExo2 {

    /**
     * Create downloader object immediately configured with given observers ready to use.
     */
    @JvmStatic
    fun createDownloader(vararg observers: DownloadObserver): Downloader =
        SznExo2Downloader().apply { observers.forEach(::addObserver) }

    /**
     * Create playback object given configured [initializer] ready to use.
     */
    @JvmStatic
    fun createPlayback(
        initializer: Initializer
    ): Playback = SznExo2Playback(initializer)

    /**
     * Responsible for Google Cast support.
     */
    object Cast {

        private val TAG = Cast::class.java.simpleName

        // Readable from anywhere, but only code in this module can assign it because the setter is
        // internal. It starts empty, and getCastContext never reads it.
        var currentCastContextId: String = ""
            internal set

        // One set for the whole process, because Cast is an object. Every Playback instance
        // registering an ID checks against the same entries, so two instances can never hold the
        // same ID at once.
        private val registeredCastContextIds: HashSet<String> = HashSet()

        // Global switch read by getCastContext before anything else. It starts true and only
        // changes through setAppCastAvailability, so the whole app's cast support can be turned
        // off at runtime.
        private var appCastAvailability = true

        // Only ConnectionResult.SUCCESS counts as available. Every other result, such as services
        // missing, disabled or needing an update, makes getCastContext return null.
        private fun checkPlayServicesAvailable(context: Context): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS


        /**
         * This is CAF cast context acquiring. Safely returns null if cast is disabled for the app,
         * Google Play Services aren't available or the shared cast context can't be obtained.
         */
        internal fun getCastContext(context: Context): CastContext? =
            if (appCastAvailability && checkPlayServicesAvailable(context)) {
                // Reached only when both checks pass. The && short-circuits, so when
                // appCastAvailability is false the Play Services query is never made.
                try {
                    // Uses the application context so the shared instance does not hold on to an
                    // Activity or other short-lived context passed in by the caller.
                    CastContext.getSharedInstance(context.applicationContext)
                } catch (e: Exception) {
                    // Any exception from obtaining the shared instance becomes null, so callers
                    // handle a failed initialisation the same way as cast being off.
                    null
                }
            } else {
                // Either cast is switched off for the app or Play Services did not report SUCCESS.
                null
            }

        /**
         * This function is responsible for asserting uniqueness and registering given cast
         * context ID in [registeredCastContextIds] set.
         */
        internal fun registerCastContextId(id: String) {

            // The empty string is rejected before the set is consulted, so it can never be
            // registered or block another caller.
            if (id.isEmpty()) throw IllegalArgumentException("Cast context ID must not be empty.")

            // Duplicates throw instead of being ignored. A second registration of an ID that is
            // still in use fails loudly, even when it comes from the same caller.
            if (registeredCastContextIds.contains(id)) {
                // The message quotes the conflicting ID, so the failing Playback setup can be
                // traced from the stack trace alone.
                throw IllegalArgumentException(
                    "Another Playback instance is already using \"$id\" as cast context ID."
                )
            }

            // Added only after both checks pass. A failed call leaves the set unchanged.
            registeredCastContextIds += id
        }

        // Setting false makes every later getCastContext call return null without querying Play
        // Services. Setting true restores the normal checks, and a context handed out earlier is
        // left untouched.
        fun setAppCastAvailability(available: Boolean) {
            // A plain field write. The next getCastContext call sees the new value.
            appCastAvailability = available
        }

        // Frees an ID so registerCastContextId accepts it again. Removing an ID that was never
        // registered does nothing and throws nothing.
        fun unregisterCastContextId(id: String) {
            // The HashSet minus-assign removes at most the one matching entry.
            registeredCastContextIds -= id
        }
    }

    /**
     * Some application level SznExo2 global constants
     */
    @Suppress("MemberVisibilityCanBePrivate")
    object Consts {

        /**
         * Step between pre-defined playback speeds.
         */
        private const val PLAYBACK_SCALE_FRACTION = 0.25f

        /**
         * Default SDN flags - audio/video VOD content.
         */
        const val DEFAULT_MEDIA_SDN_FLAGS = Types.SDN_FLAG_AUDIO_VIDEO or
                /**
                 * SDN_FLAG_AUDIO_VIDEO is 1 shl 1 = 2 and SDN_FLAG_VOD is 1 shl 4 = 16, so the
                 * default is 2 or 16 = 18. The live bit (1 shl 2 = 4) is clear, so
                 * convertMediaToMediaItem adds no live configuration for media carrying only these
                 * flags.
                 */
                Types.SDN_FLAG_VOD

        /**
         * Negative value means that unknown.
         */
        const val FORMAT_NO_VALUE = -1

        /**
         * Time value marking the end of a source.
         */
        const val TIME_END_OF_SOURCE = Long.MIN_VALUE

        /**
         * Time value marking an unset time.
         */
        const val TIME_UNSET = Long.MIN_VALUE + 1

        /**
         * One Second as milliseconds
         */
        @JvmStatic
        val SEC_MS: Long = TimeUnit.SECONDS.toMillis(1L)

        /**
         * Ten seconds as milliseconds
         */
        @JvmStatic
        val TEN_SEC_MS: Long = 10L.times(SEC_MS)

        /**
         * Five seconds as milliseconds
         */
        @JvmStatic
        val FIVE_SEC_MS: Long = 5L.times(SEC_MS)

        /**
         * One as float.
         */
        @JvmStatic
        val ONE_FLOAT = BigInteger.ONE.toFloat()

        /**
         * One is default.
         */
        @JvmStatic
        val DEFAULT_PLAYBACK_SPEED = ONE_FLOAT

        /**
         * Pre-defined playback speed menu values, quarter steps from 0.25 to 1.75.
         */
        @JvmStatic
        val DEFAULT_PLAYBACK_SPEEDS = (0..6).map {
            // For it = 0..6 this gives 0.25 + 0.25 * it, which is 0.25, 0.5, 0.75, 1.0, 1.25, 1.5
            // and 1.75. Every step is a multiple of a power of two, so each float is exact, and
            // index 3 equals DEFAULT_PLAYBACK_SPEED (1.0f) under == comparison.
            PLAYBACK_SCALE_FRACTION + (PLAYBACK_SCALE_FRACTION.times(it))
        }

        /**
         * Default player listener tag.
         */
        @JvmStatic
        val DEFAULT_LISTENER_TAG = "PlayerListener"

        /**
         * Identifier of ad [MediaItem] instances.
         */
        @JvmStatic
        internal val MEDIA_SOURCE_AD_MEDIA_ITEM_TAG =
            "SznExo2.Consts.MEDIA_SOURCE_AD_MEDIA_ITEM_TAG"

        /**
         * Special video track type representing automatic track selection.
         */
        @JvmStatic
        val TRACK_TYPE_VIDEO_AUTO_VALUE = DefaultSznExo2TrackTypeFormat(
            trackTypeFormat = Types.TRACK_TYPE_VIDEO,
            isOverriddenFormat = false,
            resourceStringId = R.string.exo2_track_selection_auto
        )

        /**
         * Special audio track type representing default track selection. Used internally.
         */
        @JvmStatic
        val TRACK_TYPE_AUDIO_NO_VALUE = DefaultSznExo2TrackTypeFormat(
            trackTypeFormat = Types.TRACK_TYPE_AUDIO,
            resourceStringId = R.string.exo2_track_selection_default
        )

        /**
         * Special track type for text representing no text - used for disabling text track. Used
         * internally.
         */
        @JvmStatic
        val TRACK_TYPE_TEXT_NO_VALUE = DefaultSznExo2TrackTypeFormat(
            trackTypeFormat = Types.TRACK_TYPE_TEXT,
            resourceStringId = R.string.exo2_track_selection_subtitles_none
        )

        /**
         * Value for no text overriding. Used internally.
         */
        @JvmStatic
        val TRACK_TYPE_TEXT_DISABLED = DefaultSznExo2TrackTypeFormat(
            trackTypeFormat = Types.TRACK_TYPE_TEXT,
            resourceStringId = R.string.exo2_track_selection_subtitles_none
        )

        /**
         * Used as an "unknown" length
         */
        @JvmStatic
        val LENGTH_UNSET: Long = -1L

        /**
         * These are only supported content.
         */
        @JvmStatic
        val SUPPORTED_CONTENT_TYPES = intArrayOf(
            C.CONTENT_TYPE_HLS,
            C.CONTENT_TYPE_OTHER
        )

        /**
         * Length of content in milliseconds that is watched in regular intervals.
         */
        @JvmStatic
        val CONTENT_PART_LENGTH = TEN_SEC_MS

        /**
         * See [CONTENT_PART_LENGTH]. But it's for mr. egg.
         */
        @JvmStatic
        val MR_EGG_PART_LENGTH = FIVE_SEC_MS

        /**
         * Zeros.
         */
        @JvmStatic
        val ZERO_L = BigInteger.ZERO.toLong()
        /**
         * ZERO_L and ZERO_F are 0L and 0f, read from BigInteger.ZERO in the same way ONE_FLOAT
         * reads BigInteger.ONE. They equal the plain literals.
         */
        @JvmStatic
        val ZERO_F = BigInteger.ZERO.toFloat()

        /**
         * Base post delay.
         */
        @JvmStatic
        val POST_DELAY_MS = SEC_MS / 3

        /**
         * Base wait for mainloop post - used for progress bar animation.
         */
        @JvmStatic
        val ANIMATION_REFRESH_RATE_MS = SEC_MS.div(60) // 60 fps

        /**
         * Target live offset. See [MediaItem.LiveConfiguration.targetOffsetMs].
         */
        @JvmStatic
        val LIVE_PLAYBACK_TARGET_OFFSET = 20L.times(SEC_MS)

        /**
         * Maximum live offset. See [MediaItem.LiveConfiguration.maxOffsetMs].
         */
        @JvmStatic
        val LIVE_PLAYBACK_MAXIMUM_OFFSET = 2L.times(LIVE_PLAYBACK_TARGET_OFFSET)

        /**
         * Live playback speed. See [MediaItem.LiveConfiguration.maxPlaybackSpeed].
         */
        @JvmStatic
        val LIVE_PLAYBACK_MAXIMUM_SPEED = 1.0f
    }

    /**
     * This is a collection of functions responsible creating objects from the other
     * objects. Marked as internal mostly, as a library communication or implementation internals.
     */
    object Factory {

        /**
         * Test whether [trackTypeFormat] is equal to [format]
         */
        @JvmStatic
        internal fun compare(trackTypeFormat: TrackTypeFormat, format: Format): Boolean {
            // Ten fields must match exactly, including null against null for the string fields.
            // Bitrate and roleFlags are not compared, although convertFormatTrackTypeFormat copies
            // them, so two formats that differ only in bitrate or role still count as equal. Float
            // frameRate is compared with ==.
            return trackTypeFormat.sampleRate == format.sampleRate &&
                trackTypeFormat.channelCount == format.channelCount &&
                trackTypeFormat.containerMimeType == format.containerMimeType &&
                trackTypeFormat.frameRate == format.frameRate &&
                trackTypeFormat.height == format.height &&
                trackTypeFormat.id == format.id &&
                trackTypeFormat.label == format.label &&
                trackTypeFormat.language == format.language &&
                trackTypeFormat.sampleMimeType == format.sampleMimeType &&
                trackTypeFormat.width == format.width
        }

        /**
         * Create new [MediaItem] with [MediaMetadata] if possible.
         */
        @JvmStatic
        internal fun convertMediaToMediaItem(
            media: Media
        ): MediaItem {
            // Maps the library media type to the MIME type handed to media3. MEDIA_HLS gives the
            // x-mpegURL string and MEDIA_MP4 gives the media3 MP4 type. MEDIA_SPL,
            // MEDIA_UNSPECIFIED and any other value all fall to the SPL type.
            val mimeType = when (media.mediaType) {
                // This string differs from Http.CONTENT_TYPE_M3U8. The MediaItem carries this one,
                // while the Http constant is the other accepted response content type.
                Types.MEDIA_HLS -> Types.MIME_TYPE_APPLICATION_M3U8
                Types.MEDIA_MP4 -> Types.MIME_TYPE_APPLICATION_MP4
                else -> Types.MIME_TYPE_APPLICATION_SPL
            }
            // Builds title, subtitle and artwork from the notification info only when
            // notificationMedia is present. When it is null the item gets MediaMetadata.EMPTY
            // rather than partially filled metadata.
            val metadata = media.notificationMedia?.let { itemInfoMetadata ->
                MediaMetadata.Builder().apply {
                    // Title and subtitle come from the current content title and text, and the
                    // artwork from the large icon URI, so notifications and cast receivers show
                    // the same strings.
                    setTitle(itemInfoMetadata.currentContentTitle)
                    setSubtitle(itemInfoMetadata.currentContentText)
                    setArtworkUri(itemInfoMetadata.currentLargeIconUri)
                }.build()
            } ?: MediaMetadata.EMPTY // Just use empty metadata in such case
            // Every item gets an id, tag, URI, MIME type and metadata. The live and DRM sections
            // are added only when the matching media data is present.
            return MediaItem.Builder().apply {
                // The id is whatever Media.toString returns, so two Media objects with the same
                // string form produce items with the same id.
                setMediaId(media.toString())
                // Stores the Media object itself as the tag, so code handed only the MediaItem can
                // read the original Media back from its local configuration.
                setTag(media)
                // The playable location comes straight from mediaLink with no scheme handling
                // here, unlike convertUriToURL and Images.getImage.
                setUri(media.mediaLink)
                // An explicit MIME type lets media3 pick HLS handling for MEDIA_HLS items without
                // depending on the link's file extension.
                setMimeType(mimeType)
                // Set even when it is MediaMetadata.EMPTY, so the item never carries stale
                // metadata.
                setMediaMetadata(metadata)
                /**
                 * We'll use the liveConfiguration when live flag is set only.
                 */
                if ((media.sdnFlags and Types.SDN_FLAG_LIVE) != 0) {
                    // Runs only when bit 4 of sdnFlags is set. For example, flags 4 or 16 = 20
                    // give 20 and 4 = 4, so a live configuration is added, while the default 18
                    // gives 0 and skips it. The target offset is 20000 ms and the maximum is 40000
                    // ms. Minimum and maximum speed are both 1.0, so media3 never speeds up or
                    // slows down to reach the target offset.
                    setLiveConfiguration(
                        MediaItem.LiveConfiguration.Builder()
                            .setTargetOffsetMs(Consts.LIVE_PLAYBACK_TARGET_OFFSET)
                            .setMaxOffsetMs(Consts.LIVE_PLAYBACK_MAXIMUM_OFFSET)
                            .setMinPlaybackSpeed(Consts.LIVE_PLAYBACK_MAXIMUM_SPEED)
                            .setMaxPlaybackSpeed(Consts.LIVE_PLAYBACK_MAXIMUM_SPEED)
                            .build()
                    )
                }
                // DRM is configured only when the media has a drmConfiguration. Null license
                // request headers become an empty map, and the scheme, license URI, multi-session
                // flag and clear-content flag pass through unchanged.
                media.drmConfiguration?.let { drmConfig ->
                    setDrmConfiguration(
                        MediaItem.DrmConfiguration.Builder(drmConfig.scheme)
                            .setLicenseUri(drmConfig.licenseUri)
                            .setLicenseRequestHeaders(drmConfig.licenseRequestHeaders ?: emptyMap())
                            .setMultiSession(drmConfig.isMultiSession)
                            .setPlayClearContentWithoutKey(drmConfig.playClearContentWithoutKey)
                            .build()
                    )
                }
            }.build()
        }

        /**
         * A quick milliseconds to seconds conversion, rounded to the nearest second.
         */
        @JvmStatic
        fun convertMsToSec(ms: Long): Long =
            (ms.toDouble().div(Consts.SEC_MS)).roundToLong()

        /**
         * Factory for simple [android.net.Uri] to url transformation used on constructing http
         * connection with it.
         */
        @JvmStatic
        fun convertUriToURL(uri: Uri): URL = URL(SplUtils.schemed(uri.toString()))

        /**
         * Convert [serializedVast] to the instance of [Media].
         */
        fun convertSerializedVastToMedia(
            serializedVast: String
        ): Media? {
            // Parsing is delegated to DefaultSznExo2VastHolder, and its toMedia result is returned
            // as is, including null.
            return DefaultSznExo2VastHolder(serializedVast).toMedia()
        }

        /**
         * Just internal shortcut for [convertMediaToMediaItem].
         */
        internal fun Media.toMediaItem(): MediaItem =
            this@Factory.convertMediaToMediaItem(this)

        /**
         * Just internal shortcut for [convertFormatTrackTypeFormat].
         */
        internal fun Format.toTractTypeFormat(
            trackType: Int,
            isOverriddenFormat: Boolean
        ): TrackTypeFormat = this@Factory.convertFormatTrackTypeFormat(
            trackType,
            this,
            isOverriddenFormat
        )

        /**
         * Just shortcut for [convertMsToSec].
         */
        fun Long.msToSec(): Long =
            this@Factory.convertMsToSec(this)

        /**
         * Just shortcut for [convertUriToURL].
         */
        fun Uri.toUrl(): URL =
            this@Factory.convertUriToURL(this)

        /**
         * Convert [format] to the [trackType].
         */
        @JvmStatic
        internal fun convertFormatTrackTypeFormat(
            trackType: Int,
            format: Format,
            isOverriddenFormat: Boolean
        ): TrackTypeFormat {
            // A Format without an id gets the string "-1", so the resulting TrackTypeFormat always
            // has a non-null id.
            val trackId = format.id ?: "-1" // To just handle null
            // Copies the Format fields one to one and adds the caller's track type and override
            // flag. Fields that media3 marks as unknown pass through with their unknown value, so
            // no defaults are applied here.
            return DefaultSznExo2TrackTypeFormat(
                id = trackId,
                containerMimeType = format.containerMimeType,
                sampleMimeType = format.sampleMimeType,
                width = format.width,
                height = format.height,
                frameRate = format.frameRate,
                channelCount = format.channelCount,
                sampleRate = format.sampleRate,
                bitrate = format.bitrate,
                label = format.label,
                trackTypeFormat = trackType,
                isOverriddenFormat = isOverriddenFormat,
                language = format.language,
                roleFlags = format.roleFlags
            )
        }
    }

    /**
     * HTTP constants and methods.
     */
    @Suppress("HttpUrlsUsage")
    object Http {

        /**
         * Accept-Encoding header name.
         */
        internal const val ACCEPT_ENCODING = "Accept-Encoding"

        /**
         * Content-Type header ...
         */
        internal const val CONTENT_TYPE = "Content-Type"

        /**
         * Accepted content type
         */
        internal const val CONTENT_TYPE_M3U8 = "application/vnd.apple.mpegurl"

        /**
         * Accepted content type
         */
        internal const val CONTENT_TYPE_AUDIO_X_MPEGURL = "audio/x-mpegurl"

        /**
         * Accepted content type
         */
        internal const val CONTENT_TYPE_SPL = Types.MIME_TYPE_APPLICATION_SPL

        /**
         * Gzip encoding compression.
         */
        internal const val ENCODING_GZIP = "gzip"

        /**
         * Identity is no compression.
         */
        internal const val ENCODING_IDENTITY = "identity"

        /**
         * Simple [HttpURLConnection] method value for getting content.
         */
        internal const val HTTP_REQUEST_METHOD_GET = "GET"

        /**
         * Simple [HttpURLConnection] method value for getting inner headers.
         */
        internal const val HTTP_REQUEST_METHOD_HEAD = "HEAD"

        /**
         * User-Agent header ...
         */
        internal const val USER_AGENT = "User-Agent"

        /**
         * Library package, name and flavour for app identification server side.
         */
        @JvmStatic
        val VERSION_SLASHY_VALUE = "%s/%s-%s".format(
            "cz.obrirel.exo2",
            "Exo2",
            "release"
        )

        /**
         * User agent header value.
         */
        @JvmStatic
        val USER_AGENT_VALUE =
            """%s (Linux;Android %s) %s""".format(
                VERSION_SLASHY_VALUE,
                Build.VERSION.RELEASE,
                VERSION_SLASHY_VALUE
            )

        /**
         * Simple [HttpURLConnection] timeout int version - in milliseconds.
         */
        @JvmStatic
        val TIMEOUT_MS: Int = TimeUnit.SECONDS.toMillis(3L).toInt()

        /**
         * Simple [HttpURLConnection] returner. Runs on the calling thread.
         */
        @JvmStatic
        fun getHttpURLConnection(url: URL): HttpURLConnection? =
            (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection as? HttpURLConnection)?.apply {
                // Both limits are TIMEOUT_MS, 3000 ms. The connect timeout bounds the TCP and TLS
                // setup, and the read timeout bounds each wait for data rather than the whole
                // transfer.
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                // Sends the fixed USER_AGENT_VALUE. With Android release "14" it reads
                // cz.obrirel.exo2/Exo2-release (Linux;Android 14) cz.obrirel.exo2/Exo2-release.
                setRequestProperty(
                    USER_AGENT, USER_AGENT_VALUE
                )
                // All header and method setters must run before connect(). openConnection() does
                // not connect yet, which is why configuring inside apply works.
                setRequestProperty(ACCEPT_ENCODING, ENCODING_IDENTITY) // no compression
                // Sets GET explicitly. HttpURLConnection throws ProtocolException if the method is
                // changed after connecting, so callers must not call this method's result after
                // connect.
                setRequestMethod(HTTP_REQUEST_METHOD_GET)
            }

        /**
         * Simple [HttpURLConnection] HEAD method creator. Runs on the calling thread.
         */
        @JvmStatic
        fun headHttpURLConnection(url: URL): HttpURLConnection? =
            (FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection as? HttpURLConnection)?.apply {
                // Same 3000 ms connect and read limits and the same setup as getHttpURLConnection;
                // only the request method differs.
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
                // The same user agent string as GET requests, so both request kinds identify the
                // library the same way.
                setRequestProperty(
                    USER_AGENT, USER_AGENT_VALUE
                )
                // Same identity encoding request as the GET variant, so headers describe the
                // uncompressed resource.
                setRequestProperty(ACCEPT_ENCODING, ENCODING_IDENTITY) // no compression
                // HEAD returns status and headers with no body, for callers that only need
                // response headers such as Content-Type. The as? cast above still yields null for
                // URLs whose connection is not HTTP.
                setRequestMethod(HTTP_REQUEST_METHOD_HEAD)
            }
    }

    /**
     * Image loading helpers.
     */
    object Images {

        /**
         * Images class TAG name.
         */
        private val TAG = Images::class.java.simpleName

        /**
         * Cannot create [URLConnection].
         */
        private const val NO_CONNECTION = "Cannot create url connection."

        /**
         * Internal thread factory naming threads after [TAG].
         */
        private val THREAD_FACTORY: ThreadFactory = ThreadFactory { runnable -> Thread(runnable, TAG) }

        /**
         * A thread for image download work, named after [TAG].
         */
        @JvmStatic
        fun createImageThread(runnable: Runnable): Thread = THREAD_FACTORY.newThread(runnable)

        /**
         * Calls listener.onError on the calling thread with no handler hop, unlike getImage, which
         * posts errors to the main looper by default.
         */
        fun deliverRuntimeException(listener: ImageListener, e: RuntimeException) = listener.onError(e)

        /**
         * Same as deliverRuntimeException but accepts any Exception. It also runs on the calling
         * thread.
         */
        fun deliverException(listener: ImageListener, e: Exception) = listener.onError(e)

        /**
         * Executor service for image download requests.
         */
        private val EXECUTOR_SERVICE: ExecutorService = Executors.newSingleThreadExecutor(THREAD_FACTORY)

        /**
         * Internal main looper handler shortcut.
         */
        private val HANDLER: Handler = Handler(Looper.getMainLooper())

        /**
         * Just another helper for string-like ([link] passed) URL construction.
         */
        @JvmStatic
        fun getImage(
            link: String,
            listener: ImageListener
        ) {
            // Uri.parse does not validate, so a malformed link only fails later in the URL
            // constructor. That constructor throws on the caller's thread before any work is
            // queued.
            val parsedLink = Uri.parse(link)
            // Works on a builder copy so the scheme can be filled in without changing the rest of
            // the parsed link.
            val uriBuilder = parsedLink.buildUpon()
            // Both a null and an empty scheme count as missing, so such links get https before the
            // URL is built.
            if (TextUtils.isEmpty(parsedLink.scheme)) {
                // Schemeless link, https is assumed
                uriBuilder.scheme("https")
            }
            // Hands off to the URL overload with its default handler, so results from this
            // overload are always delivered on the main thread.
            getImage(URL(SplUtils.schemed(uriBuilder.build().toString())), listener)
        }

        /**
         * Just issue getting image and convert raw blob to Bitmap and asynchronously deliver it to
         * [listener] - via [handler] if given, otherwise on the executor thread.
         */
        @JvmStatic
        fun getImage(
            url: URL,
            listener: ImageListener,
            handler: Handler? = HANDLER
        ) {
            // The executor has a single thread, so image requests run one at a time in submission
            // order, and a slow download delays every request queued after it. The Runnable
            // wrapper selects the submit overload that takes a Runnable.
            EXECUTOR_SERVICE.submit(Runnable {
                // A null connection means openConnection did not return an HttpURLConnection, for
                // example for a non-HTTP URL. That case skips the try block and reports
                // NO_CONNECTION.
                val connection = Http.getHttpURLConnection(url)
                if (connection != null) {
                    try {
                        // Opens the network connection here, on the executor thread. IO failures
                        // and timeouts land in the catch block below.
                        connection.connect()
                        // Only status 200 counts as success. Any other code, including other 2xx
                        // codes, goes to the error branch.
                        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                            // BitmapFactory.decodeStream returns null when the bytes are not a
                            // decodable image, so onImage can receive a null bitmap rather than an
                            // error.
                            val bitmap = BitmapFactory.decodeStream(connection.inputStream)
                            if (handler != null) {
                                // Posting moves the callback to the handler's thread, which is the
                                // main looper by default. The bitmap is captured here before the
                                // connection is closed in finally.
                                handler.post { listener.onImage(bitmap) }
                            } else {
                                // With a null handler the listener runs on the executor thread. An
                                // exception thrown by onImage is caught below and reported to the
                                // same listener through onError.
                                listener.onImage(bitmap)
                            }
                        } else {
                            // The server's error body becomes the exception message, read as UTF-8
                            // text in full before the connection is closed.
                            val exception = RuntimeException(
                                connection.errorStream.bufferedReader(Charsets.UTF_8).readText()
                            )
                            if (handler != null) {
                                // Error delivery follows the same handler rule as success: posted
                                // when a handler is given, direct otherwise.
                                handler.post { listener.onError(exception) }
                            } else {
                                listener.onError(exception)
                            }
                        }
                    } catch (e: Exception) {
                        if (handler != null) {
                            // The caught exception is posted unchanged, so the listener sees the
                            // original exception type.
                            handler.post { listener.onError(e) }
                        } else {
                            listener.onError(e)
                        }
                    } finally {
                        // Runs on every path after the callback is posted or called, releasing the
                        // connection's resources. Delivery does not depend on the connection
                        // afterwards.
                        connection.disconnect()
                    }
                } else if (handler != null) {
                    // Without a connection there is nothing to disconnect, so this branch only
                    // reports the failure, posted to the handler when one is given.
                    handler.post { listener.onError(RuntimeException(NO_CONNECTION)) }
                } else {
                    // With a null handler the error is reported directly on the executor thread.
                    listener.onError(RuntimeException(NO_CONNECTION))
                }
            })
        }
    }

    /**
     * Some codes for various behaviours ...
     */
    object Types {

        /**
         * Codes for how a player view shows buffering. PlayerViewBufferingType below restricts
         * annotated parameters to these four values.
         */
        const val BUFFERING_NONE = 0
        const val BUFFERING_TIMEBAR = 1
        const val BUFFERING_PROGRESS = 2
        const val BUFFERING_ALL = 3

        /**
         * See [BUFFERING_NONE] and others.
         */
        @IntDef(BUFFERING_NONE, BUFFERING_TIMEBAR, BUFFERING_PROGRESS, BUFFERING_ALL)
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlayerViewBufferingType

        /**
         * Containing various error messages.
         */
        const val PLAYBACK_ERROR_CODE_COULD_NOT_CONSTRUCT_MEDIA_SOURCE = 1000006
        /**
         * Every code in this block is listed again in the PlaybackErrorCode IntDef below. A new
         * code has to be added to both places, or lint flags callers that pass it to annotated
         * parameters.
         */
        const val PLAYBACK_ERROR_CODE_AUDIO_TRACK_INIT_FAILED = 5001
        const val PLAYBACK_ERROR_CODE_AUDIO_TRACK_WRITE_FAILED = 5002
        const val PLAYBACK_ERROR_CODE_BEHIND_LIVE_WINDOW = 1002
        const val PLAYBACK_ERROR_CODE_CAST_NOT_SUPPORTED = 1000001
        const val PLAYBACK_ERROR_CODE_CAST_SESSION_UNAVAILABLE = 1000002
        const val PLAYBACK_ERROR_CODE_DECODER_INIT_FAILED = 4001
        const val PLAYBACK_ERROR_CODE_DECODER_QUERY_FAILED = 4002
        const val PLAYBACK_ERROR_CODE_DECODING_FAILED = 4003
        const val PLAYBACK_ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES = 4004
        const val PLAYBACK_ERROR_CODE_DECODING_FORMAT_UNSUPPORTED = 4005
        const val PLAYBACK_ERROR_CODE_FAILED_RUNTIME_CHECK = 1004
        const val PLAYBACK_ERROR_CODE_DRM_CONTENT_ERROR = 6003
        const val PLAYBACK_ERROR_CODE_DRM_DEVICE_REVOKED = 6007
        const val PLAYBACK_ERROR_CODE_DRM_DISALLOWED_OPERATION = 6005
        const val PLAYBACK_ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED = 6004
        const val PLAYBACK_ERROR_CODE_DRM_LICENSE_EXPIRED = 6008
        const val PLAYBACK_ERROR_CODE_DRM_PROVISIONING_FAILED = 6002
        const val PLAYBACK_ERROR_CODE_DRM_SCHEME_UNSUPPORTED = 6001
        const val PLAYBACK_ERROR_CODE_DRM_SYSTEM_ERROR = 6006
        const val PLAYBACK_ERROR_CODE_DRM_UNSPECIFIED = 6000
        const val PLAYBACK_ERROR_CODE_IO_BAD_HTTP_STATUS = 2004
        const val PLAYBACK_ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED = 2007
        const val PLAYBACK_ERROR_CODE_IO_FILE_NOT_FOUND = 2005
        const val PLAYBACK_ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE = 2003
        const val PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_FAILED = 2001
        const val PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT = 2002
        const val PLAYBACK_ERROR_CODE_IO_NO_PERMISSION = 2006
        const val PLAYBACK_ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE = 2008
        const val PLAYBACK_ERROR_CODE_IO_UNSPECIFIED = 2000
        const val PLAYBACK_ERROR_CODE_MISSING_MP4_SOURCES = 1000004
        const val PLAYBACK_ERROR_CODE_PARSING_CONTAINER_MALFORMED = 3001
        const val PLAYBACK_ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED = 3003
        const val PLAYBACK_ERROR_CODE_PARSING_MANIFEST_MALFORMED = 3002
        const val PLAYBACK_ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED = 3004
        const val PLAYBACK_ERROR_CODE_REMOTE_ERROR = 1001
        const val PLAYBACK_ERROR_CODE_SPL_CONNECTION_FAILED = 1000003
        const val PLAYBACK_ERROR_CODE_TIMEOUT = 1003
        const val PLAYBACK_ERROR_CODE_UNKNOWN_SOURCE_TYPE = 1000005
        const val PLAYBACK_ERROR_CODE_UNSPECIFIED = 1000

        /**
         * Seznam custom playback errors. Consult [PlaybackException] for cases below.
         */
        @IntDef(
            PLAYBACK_ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
            PLAYBACK_ERROR_CODE_AUDIO_TRACK_WRITE_FAILED,
            PLAYBACK_ERROR_CODE_BEHIND_LIVE_WINDOW,
            PLAYBACK_ERROR_CODE_CAST_NOT_SUPPORTED,
            PLAYBACK_ERROR_CODE_CAST_SESSION_UNAVAILABLE,
            PLAYBACK_ERROR_CODE_COULD_NOT_CONSTRUCT_MEDIA_SOURCE,
            PLAYBACK_ERROR_CODE_DECODER_INIT_FAILED,
            PLAYBACK_ERROR_CODE_DECODER_QUERY_FAILED,
            PLAYBACK_ERROR_CODE_DECODING_FAILED,
            PLAYBACK_ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
            PLAYBACK_ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
            PLAYBACK_ERROR_CODE_FAILED_RUNTIME_CHECK,
            PLAYBACK_ERROR_CODE_DRM_CONTENT_ERROR,
            PLAYBACK_ERROR_CODE_DRM_DEVICE_REVOKED,
            PLAYBACK_ERROR_CODE_DRM_DISALLOWED_OPERATION,
            PLAYBACK_ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
            PLAYBACK_ERROR_CODE_DRM_LICENSE_EXPIRED,
            PLAYBACK_ERROR_CODE_DRM_PROVISIONING_FAILED,
            PLAYBACK_ERROR_CODE_DRM_SCHEME_UNSUPPORTED,
            PLAYBACK_ERROR_CODE_DRM_SYSTEM_ERROR,
            PLAYBACK_ERROR_CODE_DRM_UNSPECIFIED,
            PLAYBACK_ERROR_CODE_IO_BAD_HTTP_STATUS,
            PLAYBACK_ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
            PLAYBACK_ERROR_CODE_IO_FILE_NOT_FOUND,
            PLAYBACK_ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
            PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PLAYBACK_ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            PLAYBACK_ERROR_CODE_IO_NO_PERMISSION,
            PLAYBACK_ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
            PLAYBACK_ERROR_CODE_IO_UNSPECIFIED,
            PLAYBACK_ERROR_CODE_MISSING_MP4_SOURCES,
            PLAYBACK_ERROR_CODE_PARSING_CONTAINER_MALFORMED,
            PLAYBACK_ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
            PLAYBACK_ERROR_CODE_PARSING_MANIFEST_MALFORMED,
            PLAYBACK_ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED,
            PLAYBACK_ERROR_CODE_REMOTE_ERROR,
            PLAYBACK_ERROR_CODE_SPL_CONNECTION_FAILED,
            PLAYBACK_ERROR_CODE_TIMEOUT,
            PLAYBACK_ERROR_CODE_UNKNOWN_SOURCE_TYPE,
            PLAYBACK_ERROR_CODE_UNSPECIFIED
        )
        /**
         * Source retention means the annotation is discarded at compile time. It only drives lint
         * checks and does no runtime validation; the same holds for every annotation class in
         * Types.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlaybackErrorCode

        /**
         * See [PlayWhenReadyChangeReason].
         */
        const val PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST = 1
        /**
         * These reason codes are literal integers here, not read from Player, so
         * PlayWhenReadyChangeReason lists exactly these five values.
         */
        const val PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS = 2
        const val PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY = 3
        const val PLAY_WHEN_READY_CHANGE_REASON_REMOTE = 4
        const val PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM = 5

        /**
         * Reason codes for the change in [Player.getPlayWhenReady].
         */
        @IntDef(
            PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST,
            PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS,
            PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY,
            PLAY_WHEN_READY_CHANGE_REASON_REMOTE,
            PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlayWhenReadyChangeReason

        /**
         * See [PlaybackState].
         */
        const val PLAYBACK_STATE_IDLE = Player.STATE_IDLE
        /**
         * Each state aliases the matching Player.STATE constant, so values from
         * Player.getPlaybackState compare directly with these without conversion.
         */
        const val PLAYBACK_STATE_BUFFERING = Player.STATE_BUFFERING
        const val PLAYBACK_STATE_READY = Player.STATE_READY
        const val PLAYBACK_STATE_ENDED = Player.STATE_ENDED

        /**
         * Playback states for the [Player.getPlaybackState].
         */
        @IntDef(
            PLAYBACK_STATE_IDLE,
            PLAYBACK_STATE_BUFFERING,
            PLAYBACK_STATE_READY,
            PLAYBACK_STATE_ENDED
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlaybackState

        /**
         * See [TimelineChangeReason]
         */
        const val TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED = Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED
        /**
         * Aliases of media3 timeline reasons. Only the two listed are allowed by
         * TimelineChangeReason.
         */
        const val TIMELINE_CHANGE_REASON_SOURCE_UPDATE = Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE

        /**
         * Reason why the timeline has changed.
         */
        @IntDef(
            TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED,
            TIMELINE_CHANGE_REASON_SOURCE_UPDATE
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class TimelineChangeReason

        /**
         * See [TransitionReason]
         */
        const val TRANSITION_REASON_REPEAT = Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT
        /**
         * Each transition reason aliases its media3 counterpart, so reasons from player callbacks
         * can be passed through unchanged.
         */
        const val TRANSITION_REASON_AUTO = Player.MEDIA_ITEM_TRANSITION_REASON_AUTO
        const val TRANSITION_REASON_SEEK = Player.MEDIA_ITEM_TRANSITION_REASON_SEEK
        const val TRANSITION_REASON_PLAYLIST_CHANGED = Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED

        /**
         * Reason to transition between media items.
         */
        @IntDef(
            TRANSITION_REASON_REPEAT,
            TRANSITION_REASON_AUTO,
            TRANSITION_REASON_SEEK,
            TRANSITION_REASON_PLAYLIST_CHANGED
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class TransitionReason

        /**
         * See [DiscontinuityReason]
         */
        const val DISCONTINUITY_REASON_AUTO_TRANSITION =
                Player.DISCONTINUITY_REASON_AUTO_TRANSITION
        /**
         * Discontinuity reasons alias the media3 Player constants one for one.
         */
        const val DISCONTINUITY_REASON_SEEK = Player.DISCONTINUITY_REASON_SEEK
        const val DISCONTINUITY_REASON_SEEK_ADJUSTMENT =
                Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT
        const val DISCONTINUITY_REASON_SKIP = Player.DISCONTINUITY_REASON_SKIP
        const val DISCONTINUITY_REASON_REMOVE = Player.DISCONTINUITY_REASON_REMOVE
        const val DISCONTINUITY_REASON_INTERNAL = Player.DISCONTINUITY_REASON_INTERNAL

        /**
         * Reason for a position discontinuity.
         */
        @IntDef(
            DISCONTINUITY_REASON_AUTO_TRANSITION,
            DISCONTINUITY_REASON_SEEK,
            DISCONTINUITY_REASON_SEEK_ADJUSTMENT,
            DISCONTINUITY_REASON_SKIP,
            DISCONTINUITY_REASON_REMOVE,
            DISCONTINUITY_REASON_INTERNAL
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class DiscontinuityReason

        /**
         * See [TrackType].
         */
        const val TRACK_TYPE_VIDEO = C.TRACK_TYPE_VIDEO
        /**
         * Track types alias the C.TRACK_TYPE values. That lets Consts' special track formats and
         * convertFormatTrackTypeFormat use the same numbers media3 reports.
         */
        const val TRACK_TYPE_AUDIO = C.TRACK_TYPE_AUDIO
        const val TRACK_TYPE_TEXT = C.TRACK_TYPE_TEXT
        const val TRACK_TYPE_NONE = C.TRACK_TYPE_NONE

        /**
         * Track type.
         */
        @IntDef(
            TRACK_TYPE_VIDEO,
            TRACK_TYPE_AUDIO,
            TRACK_TYPE_TEXT,
            TRACK_TYPE_NONE
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class TrackType

        /**
         * See [DownloadState].
         */
        const val DOWNLOAD_STATE_QUEUED = Download.STATE_QUEUED
        /**
         * Download states alias the media3 Download.STATE values, so states read from media3
         * downloads need no mapping.
         */
        const val DOWNLOAD_STATE_STOPPED = Download.STATE_STOPPED
        const val DOWNLOAD_STATE_DOWNLOADING = Download.STATE_DOWNLOADING
        const val DOWNLOAD_STATE_COMPLETED = Download.STATE_COMPLETED
        const val DOWNLOAD_STATE_FAILED = Download.STATE_FAILED
        const val DOWNLOAD_STATE_REMOVING = Download.STATE_REMOVING
        const val DOWNLOAD_STATE_RESTARTING = Download.STATE_RESTARTING

        /**
         * Download state.
         */
        @IntDef(
            DOWNLOAD_STATE_QUEUED,
            DOWNLOAD_STATE_STOPPED,
            DOWNLOAD_STATE_DOWNLOADING,
            DOWNLOAD_STATE_COMPLETED,
            DOWNLOAD_STATE_FAILED,
            DOWNLOAD_STATE_REMOVING,
            DOWNLOAD_STATE_RESTARTING
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class DownloadState

        /**
         * See [SznCastState].
         */
        const val CAST_STATE_NOT_INITIALIZED = -1
        /**
         * Cast states are literal integers. CAST_STATE_NOT_INITIALIZED is -1, outside the 1 to 4
         * range the other states use.
         */
        const val CAST_STATE_NO_DEVICES_AVAILABLE = 1
        const val CAST_STATE_NOT_CONNECTED = 2
        const val CAST_STATE_CONNECTING = 3
        const val CAST_STATE_CONNECTED = 4

        /**
         * Cast dialog states
         */
        @IntDef(
            CAST_STATE_NOT_INITIALIZED,
            CAST_STATE_NO_DEVICES_AVAILABLE,
            CAST_STATE_NOT_CONNECTED,
            CAST_STATE_CONNECTING,
            CAST_STATE_CONNECTED
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class SznCastState

        /**
         * See [PlayerViewResizeMode].
         */
        const val RESIZE_MODE_FIT = 0
        /**
         * Resize modes are plain literals 0 to 4, checked by PlayerViewResizeMode.
         */
        const val RESIZE_MODE_FIXED_WIDTH = 1
        const val RESIZE_MODE_FIXED_HEIGHT = 2
        const val RESIZE_MODE_FILL = 3
        const val RESIZE_MODE_ZOOM = 4

        /**
         * Resize mode
         */
        @IntDef(
            RESIZE_MODE_FIT,
            RESIZE_MODE_FIXED_WIDTH,
            RESIZE_MODE_FIXED_HEIGHT,
            RESIZE_MODE_FILL,
            RESIZE_MODE_ZOOM
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class PlayerViewResizeMode

        /**
         * See [HitAction].
         */
        const val HIT_ACTION_PLAY = "play"
        /**
         * The strings are sent as given. Each has an mregg variant below, and HitAction accepts
         * all six.
         */
        const val HIT_ACTION_PART = "part"
        const val HIT_ACTION_FINISH = "finished"

        /**
         * See [HIT_ACTION_PLAY]
         */
        const val HIT_MR_EGG_ACTION_PLAY = "mregg-play"

        /**
         * See [HIT_ACTION_PART]
         */
        const val HIT_MR_EGG_ACTION_PART = "mregg-part"

        /**
         * See [HIT_ACTION_FINISH]
         */
        const val HIT_MR_EGG_ACTION_FINISH = "mregg-finish"

        /**
         * Hit action constant
         */
        @StringDef(
            HIT_ACTION_PLAY,
            HIT_ACTION_PART,
            HIT_ACTION_FINISH,
            HIT_MR_EGG_ACTION_PLAY,
            HIT_MR_EGG_ACTION_PART,
            HIT_MR_EGG_ACTION_FINISH
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class HitAction

        /**
         * See [AnalyticsContext].
         */
        const val CONTEXT_POHADKY = "pohadky"
        /**
         * Values for AnalyticsContext. The strings are used verbatim as event context values.
         */
        const val CONTEXT_OBLIBENE = "oblibene"
        const val CONTEXT_PORADY = "porady"
        const val CONTEXT_TIMELINE = "timeline"

        /**
         * Context for analytic events. Used mostly on rows with some taxonomic relationship (human readability concern).
         */
        @StringDef(
            CONTEXT_POHADKY,
            CONTEXT_OBLIBENE,
            CONTEXT_PORADY,
            CONTEXT_TIMELINE
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class AnalyticsContext

        /**
         * See [AnalyticsCause].
         */
        const val CAUSE_CATALOGUE = "catalogue"
        /**
         * Values for AnalyticsCause, also used verbatim in analytics events.
         */
        const val CAUSE_PLAYLIST = "playlist"
        const val CAUSE_TIMELINE = "timeline"
        const val CAUSE_FAVOURITES = "favourites"
        const val CAUSE_SEARCH = "search"
        const val CAUSE_START = "start"
        const val CAUSE_RIGHT_BOX = "right_box"

        /**
         * Cause used on analytics events - the way user does something is often meaningful. This constant might be
         * used instead of [AnalyticsContext].
         */
        @StringDef(
            CAUSE_CATALOGUE,
            CAUSE_PLAYLIST,
            CAUSE_TIMELINE,
            CAUSE_FAVOURITES,
            CAUSE_SEARCH,
            CAUSE_START,
            CAUSE_RIGHT_BOX
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class AnalyticsCause

        /**
         * Unspecified media type.
         */
        internal const val MEDIA_UNSPECIFIED: Int = 0

        /**
         * SPL HLS media.
         */
        internal const val MEDIA_HLS: Int = 2

        /**
         * SPL MP4 media.
         */
        internal const val MEDIA_MP4: Int = 3

        /**
         * SPL media.
         */
        internal const val MEDIA_SPL: Int = 1

        /**
         * Internal metadata media type.
         */
        @IntDef(MEDIA_UNSPECIFIED, MEDIA_HLS, MEDIA_MP4, MEDIA_SPL)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Media

        /**
         * See [ContentType].
         */
        const val CONTENT_TYPE_SS = C.CONTENT_TYPE_SS
        /**
         * Four values alias media3 C.CONTENT_TYPE constants, while RTSP is the literal 3.
         * Consts.SUPPORTED_CONTENT_TYPES accepts only HLS and OTHER from this set.
         */
        const val CONTENT_TYPE_DASH = C.CONTENT_TYPE_DASH
        const val CONTENT_TYPE_HLS = C.CONTENT_TYPE_HLS
        const val CONTENT_TYPE_OTHER = C.CONTENT_TYPE_OTHER
        const val CONTENT_TYPE_RTSP = 3

        /**
         * Content/MediaSource flavor supported type.
         */
        @IntDef(
            CONTENT_TYPE_SS,
            CONTENT_TYPE_DASH,
            CONTENT_TYPE_HLS,
            CONTENT_TYPE_RTSP,
            CONTENT_TYPE_OTHER
        )
        @Retention(AnnotationRetention.SOURCE)
        annotation class ContentType

        /**
         * [MimeTypes] constants.
         */
        internal const val MIME_TYPE_APPLICATION_MP4 = MimeTypes.APPLICATION_MP4
        /**
         * MP4, VTT and TTML alias media3 MimeTypes. The SPL and M3U8 strings are defined here and
         * are the values convertMediaToMediaItem puts on items.
         */
        internal const val MIME_TYPE_TEXT_VTT = MimeTypes.TEXT_VTT
        internal const val MIME_TYPE_APPLICATION_TTML = MimeTypes.APPLICATION_TTML
        internal const val MIME_TYPE_APPLICATION_SPL = "application/vnd.seznam-cz.spl+json"
        internal const val MIME_TYPE_APPLICATION_M3U8 = "application/x-mpegURL"

        /**
         * Mime type constraint.
         */
        @StringDef(
            MIME_TYPE_APPLICATION_MP4,
            MIME_TYPE_TEXT_VTT,
            MIME_TYPE_APPLICATION_TTML,
            MIME_TYPE_APPLICATION_SPL,
            MIME_TYPE_APPLICATION_M3U8
        )
        /**
         * MimeType covers all five strings above, so annotated parameters accept only these MIME
         * values.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class MimeType

        /**
         * No ad playing.
         */
        internal const val NO_AD_PLAYING: Int = 0

        /**
         * Preroll ad playing.
         */
        internal const val AD_TYPE_PREROLL: Int = 1

        /**
         * Midroll ad playing.
         */
        internal const val AD_TYPE_MIDROLL: Int = 2

        /**
         * Postroll ad playing.
         */
        internal const val AD_TYPE_POSTROLL: Int = 3

        /**
         * Internal metadata ad existence.
         */
        @IntDef(NO_AD_PLAYING, AD_TYPE_PREROLL, AD_TYPE_MIDROLL, AD_TYPE_POSTROLL)
        @Retention(AnnotationRetention.SOURCE)
        annotation class AdType

        /**
         * Audio content.
         */
        internal const val SDN_FLAG_AUDIO: Int = 1

        /**
         * Audio and video content.
         */
        internal const val SDN_FLAG_AUDIO_VIDEO: Int = 1 shl 1

        /**
         * Live content.
         */
        internal const val SDN_FLAG_LIVE: Int = 1 shl 2

        /**
         * Event content.
         */
        internal const val SDN_FLAG_EVENT: Int = 1 shl 3

        /**
         * VOD content.
         */
        internal const val SDN_FLAG_VOD: Int = 1 shl 4

        /**
         * Widevine DRM with cenc scheme.
         */
        internal const val SDN_DRM_WIDEVINE_CENC: Int = 1 shl 5

        /**
         * Widevine DRM with cbcs scheme.
         */
        internal const val SDN_DRM_WIDEVINE_CBCS: Int = 1 shl 6

        /**
         * Defines the type of the available live/vod/event drm supported data.
         */
        @IntDef(
            SDN_FLAG_AUDIO,
            SDN_FLAG_AUDIO_VIDEO,
            SDN_FLAG_LIVE,
            SDN_FLAG_EVENT,
            SDN_FLAG_VOD,
            SDN_DRM_WIDEVINE_CENC,
            SDN_DRM_WIDEVINE_CBCS
        )
        /**
         * SdnFlags lists seven single-bit values, 1 shl 0 through 1 shl 6, that code combines with
         * or and tests with and, as convertMediaToMediaItem does for the live bit.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class SdnFlags

        /**
         * Extra data keys.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ExtraData

    }

}
