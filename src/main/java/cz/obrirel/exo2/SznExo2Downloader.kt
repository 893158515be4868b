/*
 * Turns app Media into media3 downloads. downloadMedia resolves the media's link to a playable
 * address on one background thread and then asks DownloadServiceExo2 to add it; pausing, resuming,
 * removing and network rules also travel to that service as intents. DownloadUtils holds the
 * process's single SimpleCache and DownloadManager, both created lazily under one lock. The
 * manager's listener feeds DownloadCallback, which hands every change to the registered observers,
 * keyed by the media link. DownloadNotification builds the per-download and group-summary
 * notifications the service shows.
 */
package cz.obrirel.exo2

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.media3.common.util.Util
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Requirements
import cz.obrirel.exo2.iface.DownloadObserver
import cz.obrirel.exo2.iface.Downloader
import cz.obrirel.exo2.iface.Media
import cz.obrirel.exo2.iface.TrackTypeFormat
import cz.obrirel.spl.SplUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * The [Downloader] on media3's [DownloadManager]: requests go through [DownloadServiceExo2], and the
 * downloaded data lands in the cache that playback reads ([DownloadUtils.getCacheDataSourceFactory]).
 * A download is identified by the media's link, which playback looks up in the download index.
 */
class SznExo2Downloader : Downloader {

    override fun downloadMedia(context: Context, media: Media, wifiOnly: Boolean, vararg trackTypes: TrackTypeFormat) {
        // The network rule set here applies to every download, not just this one, and is sent
        // before the add request.
        setWifiOnly(context, wifiOnly)
        downloadMedia(context, media, *trackTypes)
    }

    override fun downloadMedia(context: Context, media: Media, vararg trackTypes: TrackTypeFormat) {
        val id = media.downloadId()
        // Media without a link cannot be keyed, so observers get onDownloadPrepareError at once,
        // on the caller's thread.
        if (id == null) {
            DownloadCallback.prepareError(media)
            return
        }
        // resolving an SPL link needs the network, so it runs off the caller's thread
        PREPARE_EXECUTOR.execute {
            val resolved = try {
                resolveUri(media)
            } catch (e: Exception) {
                null
            }
            if (resolved == null) {
                DownloadCallback.prepareError(media)
            } else {
                val (uri, mimeType) = resolved
                // The request data carries the title that DownloadNotification later decodes as
                // the notification title; when no title is known, the id is used.
                val request = DownloadRequest.Builder(id, uri)
                    .setMimeType(mimeType)
                    .setData(Util.getUtf8Bytes(media.notificationMedia?.currentContentTitle?.toString() ?: id))
                    .build()
                // The last argument false means the service is not started in the foreground for
                // this request.
                DownloadService.sendAddDownload(context.applicationContext, DownloadServiceExo2::class.java, request, false)
            }
        }
    }

    override fun pauseMedia(context: Context, media: Media) {
        val id = media.downloadId() ?: return
        // A non-zero stop reason stops this one download and keeps its data; resumeMedias clears
        // it again.
        DownloadService.sendSetStopReason(context, DownloadServiceExo2::class.java, id, STOP_REASON_PAUSED, false)
    }

    override fun pauseMedias(context: Context) {
        // Pauses the manager as a whole; each download's stop reason stays as it is.
        DownloadService.sendPauseDownloads(context, DownloadServiceExo2::class.java, false)
    }

    override fun resumeMedias(context: Context) {
        // A null id clears the stop reason of every download, including those paused by
        // pauseMedia, and then the manager-wide pause is lifted.
        DownloadService.sendSetStopReason(context, DownloadServiceExo2::class.java, null, Download.STOP_REASON_NONE, false)
        DownloadService.sendResumeDownloads(context, DownloadServiceExo2::class.java, false)
    }

    override fun removeMedia(context: Context, media: Media) {
        val id = media.downloadId() ?: return
        DownloadService.sendRemoveDownload(context, DownloadServiceExo2::class.java, id, false)
    }

    override fun removeMedias(context: Context) {
        DownloadService.sendRemoveAllDownloads(context, DownloadServiceExo2::class.java, false)
    }

    override fun setWifiOnly(context: Context, wifiOnly: Boolean, foreground: Boolean) {
        // NETWORK_UNMETERED admits Wi-Fi and other unmetered networks; otherwise any connection
        // will do.
        val requirements = Requirements(if (wifiOnly) Requirements.NETWORK_UNMETERED else Requirements.NETWORK)
        DownloadService.sendSetRequirements(context, DownloadServiceExo2::class.java, requirements, foreground)
    }

    override fun addObserver(observer: DownloadObserver) {
        // A copy-on-write set, so adding or removing during a dispatch does not disturb it, and
        // adding the same observer twice keeps one entry.
        DownloadCallback.observers.add(observer)
    }

    override fun removeObserver(observer: DownloadObserver) {
        DownloadCallback.observers.remove(observer)
    }

    /**
     * The playable address of [media] with its MIME type when known: an SPL link is fetched (following
     * its redirects) and gives its best MP4, else its playlist link; any other link is taken as it is.
     */
    private fun resolveUri(media: Media): Pair<Uri, String?>? {
        var link = media.mediaLink ?: return null
        // Each round fetches one SPL document; a redirect replaces link and loops, and when all
        // five rounds redirect the result is null.
        repeat(MAX_SPL_REDIRECTS) {
            val request = SplUtils.Request.create(link, media.prefferedSplVersion)
            val connection = SznExo2.Http.getHttpURLConnection(request.splUrl) ?: return null
            connection.connect()
            val contentType = connection.contentType
            // Any other content type means the link already points at the media itself, so it is
            // used as it is with no MIME type, and the connection is closed.
            if (contentType != SPL_CONTENT_TYPE && contentType != SUPERLINK_CONTENT_TYPE) {
                connection.disconnect()
                return Uri.parse(SplUtils.schemed(link)) to null
            }
            val body = connection.inputStream.bufferedReader().use { it.readText() }
            // A document that cannot be parsed or that reports failure gives null, which
            // downloadMedia turns into a prepare error.
            val model = SplUtils.Model.create(request.splUrl, contentType, body) ?: return null
            if (!model.isSuccess) return null
            val next = model.link
            if (!model.isRedirect) {
                // maxOrNull picks the greatest MP4 by the entries' own ordering; with no MP4 the
                // model's link is used, and a missing link gives null.
                model.mp4s?.maxOrNull()?.let { return Uri.parse(SplUtils.schemed(it.link)) to MP4_MIME_TYPE }
                return Uri.parse(SplUtils.schemed(next ?: return null)) to null
            }
            link = next ?: return null
        }
        return null
    }

    /**
     * Notifications of [DownloadServiceExo2], all in the channel named by the service.
     */
    object DownloadNotification {

        /**
         * Action of the summary's cancel button, sent to DownloadServiceExo2.
         */
        const val CANCEL_UNFINISHED_DOWNLOADS_ACTION = "cz.obrirel.exo2.CANCEL_UNFINISHED_DOWNLOADS"

        /**
         * Every download notification joins this group, so the system bundles them under the
         * downloadingGroup summary.
         */
        private const val GROUP = "cz.obrirel.exo2.DOWNLOADS"

        private fun builder(context: Context, channel: String, download: Download?) =
            NotificationCompat.Builder(context, channel)
                .setGroup(GROUP)
                .setContentTitle(download?.let { Util.fromUtf8Bytes(it.request.data) })

        @JvmStatic
        fun downloadNotification(context: Context, channel: String, download: Download): Notification {
            val percent = download.percentDownloaded
            return builder(context, channel, download)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, if (percent < 0) 0 else percent.toInt(), percent < 0)
                .build()
        }

        @JvmStatic
        fun stoppedNotification(context: Context, channel: String, download: Download): Notification =
            builder(context, channel, download)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentText(context.getString(R.string.exo2_download_resume))
                .setOnlyAlertOnce(true)
                .build()

        @JvmStatic
        fun completedNotification(context: Context, channel: String, download: Download): Notification =
            builder(context, channel, download)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setAutoCancel(true)
                .build()

        @JvmStatic
        fun downloadingGroup(context: Context, channel: String): Notification {
            // Android 12 requires a mutability flag on every PendingIntent; request code 0 with
            // FLAG_UPDATE_CURRENT reuses the same PendingIntent for each summary.
            val cancel = PendingIntent.getService(
                context, 0,
                Intent(context, DownloadServiceExo2::class.java).setAction(CANCEL_UNFINISHED_DOWNLOADS_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            return NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(channel)
                .setGroup(GROUP)
                .setGroupSummary(true)
                .setOnlyAlertOnce(true)
                .addAction(0, context.getString(android.R.string.cancel), cancel)
                .build()
        }
    }

    /**
     * The download manager and the cache that downloads and playback share (one per process).
     */
    object DownloadUtils {

        private var cache: SimpleCache? = null
        private var databaseProvider: StandaloneDatabaseProvider? = null
        private var downloadManager: DownloadManager? = null

        @Synchronized
        private fun cache(context: Context): SimpleCache = cache ?: run {
            val app = context.applicationContext
            val provider = StandaloneDatabaseProvider(app).also { databaseProvider = it }
            SimpleCache(File(app.filesDir, CACHE_DIR), NoOpCacheEvictor(), provider).also { cache = it }
        }

        /**
         * Reads the downloads' cache first, then the network.
         */
        @JvmStatic
        fun getCacheDataSourceFactory(context: Context): CacheDataSource.Factory =
            CacheDataSource.Factory()
                .setCache(cache(context))
                .setUpstreamDataSourceFactory(DefaultDataSource.Factory(context.applicationContext, DefaultHttpDataSource.Factory()))
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

        /**
         * The [DownloadManager], created on first use; it reports every change to the observers.
         */
        @JvmStatic
        @Synchronized
        fun downloaderLazy(context: Context): DownloadManager = downloadManager ?: run {
            // cache() runs first because it sets databaseProvider, which the !! below needs, so
            // the manager's index and the cache share that database.
            val cache = cache(context)
            DownloadManager(
                context.applicationContext, databaseProvider!!, cache, DefaultHttpDataSource.Factory(),
                Executors.newFixedThreadPool(DOWNLOAD_THREADS, ExoThreadFactory(1))
            ).also {
                it.addListener(object : DownloadManager.Listener {
                    // Observers receive only the new state of each download; finalException is not
                    // passed on.
                    override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                        DownloadCallback.downloadUpdate(download)
                    }
                })
                downloadManager = it
            }
        }
    }

    /**
     * Hands download changes to the registered [DownloadObserver]s.
     */
    object DownloadCallback {

        /**
         * Every state of [Download]: the downloads that the index lists.
         */
        @JvmField
        val EXO_DOWNLOAD_STATES = intArrayOf(
            Download.STATE_QUEUED, Download.STATE_STOPPED, Download.STATE_DOWNLOADING, Download.STATE_COMPLETED,
            Download.STATE_FAILED, Download.STATE_REMOVING, Download.STATE_RESTARTING
        )

        /**
         * One set for the whole process, since DownloadCallback is a single object shared by every
         * downloader.
         */
        internal val observers = CopyOnWriteArraySet<DownloadObserver>()

        @JvmStatic
        fun downloadUpdate(vararg downloads: Download) {
            for (download in downloads) {
                observers.forEach { it.onDownloadObserver(download.request.id, download.state, download.percentDownloaded) }
            }
        }

        internal fun prepareError(media: Media) {
            observers.forEach { it.onDownloadPrepareError(media) }
        }
    }

    companion object {
        const val DOWNLOAD_NOTIFICATION_ID = 0x5e0d

        /**
         * In media3, any non-zero stop reason stops a download; this value marks a user pause.
         */
        private const val STOP_REASON_PAUSED = 1
        private const val MAX_SPL_REDIRECTS = 5
        private const val DOWNLOAD_THREADS = 2
        private const val CACHE_DIR = "exo2_downloads"
        private const val SPL_CONTENT_TYPE = "application/vnd.seznam-cz.spl+json"
        private const val SUPERLINK_CONTENT_TYPE = "application/vnd.seznam-cz.superlink+json"
        private const val MP4_MIME_TYPE = "application/mp4"

        /**
         * One thread resolves links one at a time, so add requests reach the service in the order
         * the downloads were asked for.
         */
        private val PREPARE_EXECUTOR = Executors.newSingleThreadExecutor(ExoThreadFactory(1))

        /**
         * The link serves as the download id, so two Media with the same link share one download.
         */
        private fun Media.downloadId(): String? = mediaLink

        /**
         * A daemon thread for download work.
         */
        @JvmStatic
        fun createDownloadThread(runnable: Runnable): Thread =
            Thread(runnable, "SznExo2Downloader").apply { isDaemon = true }
    }
}
