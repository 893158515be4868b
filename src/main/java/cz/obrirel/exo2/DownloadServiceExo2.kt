/*
 * Runs downloads as a Media3 foreground DownloadService on the DownloadManager from
 * SznExo2Downloader, and supplies no Scheduler. Whenever the service asks for its foreground
 * notification, it forwards the changed downloads to SznExo2Downloader.DownloadCallback. It then
 * walks every indexed download to post, update or cancel one notification per download, keyed by
 * the hash of the request ID. It also posts completion notifications for downloads that just
 * completed, and returns a group notification. A custom start action removes all current downloads
 * before the normal command handling runs.
 */
package cz.obrirel.exo2

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media3.common.util.NotificationUtil
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler

/**
 * A [DownloadService].
 */
class DownloadServiceExo2 : DownloadService(SznExo2Downloader.DOWNLOAD_NOTIFICATION_ID) {

    /**
     * @return [SznExo2Downloader.DownloadUtils.downloaderLazy].
     */
    override fun getDownloadManager(): DownloadManager {
        return SznExo2Downloader.DownloadUtils.downloaderLazy(this)
    }

    /**
     * @return `null`.
     */
    override fun getScheduler(): Scheduler? {
        return null
    }

    /**
     * Setup notification channel.
     */
    override fun onCreate() {
        super.onCreate()
        // The channel ID is the localized channel-name string itself, and the same string resource
        // serves as both name and description. The channel must exist before the notifications
        // below are posted on it.
        NotificationUtil.createNotificationChannel(
            this,
            getString(androidx.media3.exoplayer.R.string.exo_download_notification_channel_name),
            androidx.media3.exoplayer.R.string.exo_download_notification_channel_name,
            androidx.media3.exoplayer.R.string.exo_download_notification_channel_name,
            NotificationUtil.IMPORTANCE_MIN
        )
    }

    /**
     * A listener method that get called from `ExoPlayer` on download state change.
     *
     * Displays downloader notification according to current downloads states. If download is
     * failed or removed cancels its notification from notification manager.
     *
     * @param downloads downloads.
     * @param notMetRequirements requirements that have not being met
     * @return Downloader notification that would be posted at the end.
     */
    override fun getForegroundNotification(
        downloads: List<Download>,
        notMetRequirements: Int
    ): Notification {
        val notificationManager = NotificationManagerCompat.from(this)
        val notificationName = getString(androidx.media3.exoplayer.R.string.exo_download_notification_channel_name)
        // This opens a cursor over the index, limited to the states in EXO_DOWNLOAD_STATES. It is
        // closed after the loop.
        val allDownloads = downloadManager.downloadIndex.getDownloads(
            *SznExo2Downloader.DownloadCallback.EXO_DOWNLOAD_STATES
        )

        // Only the downloads passed in by the service are reported, not the whole index.
        SznExo2Downloader.DownloadCallback.downloadUpdate(*downloads.toTypedArray())

        // Below API 33 there is no runtime notification permission, so the flag stays true.
        var canAccessNotifications = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                canAccessNotifications = false
            }
        }

        for (i in 0 until allDownloads.count) {
            allDownloads.moveToPosition(i)
            val download: Download = allDownloads.download
            // Hashing the request ID gives the same notification ID on every call, so notify
            // replaces the earlier notification for that download. The completion notification
            // below uses the same ID and so replaces the progress one.
            val notificationId = download.request.id.hashCode()
            val notification = when (download.state) {
                Download.STATE_QUEUED,
                Download.STATE_DOWNLOADING -> {
                    if (!canAccessNotifications) {
                        // even they are progress, they already show notification without access to notifications
                        continue
                    }
                    SznExo2Downloader.DownloadNotification.downloadNotification(this, notificationName, download)
                }

                // Completed downloads from the index are skipped so that old ones are not
                // re-posted. Only downloads completed in this update get a notification, in the
                // second loop.
                Download.STATE_COMPLETED -> {
                    continue // because there will be completion notifications
                }

                Download.STATE_STOPPED, // means media is paused manually
                        -> {
                    if (!canAccessNotifications) {
                        continue
                    }
                    SznExo2Downloader.DownloadNotification.stoppedNotification(this, notificationName, download)
                }

                // Any notification already shown for these states is removed.
                Download.STATE_FAILED,
                Download.STATE_REMOVING,
                Download.STATE_RESTARTING,
                        -> {
                    // these downloads keep no notification
                    notificationManager.cancel(notificationId)
                    continue
                }

                else -> {
                    // if unsure that it is correct state to show need to be added
                    continue
                }
            }
            // Only the branches that produced a notification reach this line; every other branch
            // continues the loop.
            notificationManager.notify(notificationId, notification)
        }
        allDownloads.close()

        // show completion notifications
        val completedDownloads = arrayListOf<Download>()
        // For example, if downloads holds A completed and B downloading, only A is collected here.
        // B was already handled from the index above.
        for (download in downloads) {
            when {
                download.state == Download.STATE_COMPLETED -> {
                    completedDownloads.add(download)
                }

                else -> { /*NOP*/ }
            }
        }
        for (completed in completedDownloads) {
            notificationManager.notify(
                completed.request.id.hashCode(),
                SznExo2Downloader.DownloadNotification.completedNotification(
                    this, notificationName, completed
                )
            )
        }
        // The service shows this notification as its foreground notification.
        return SznExo2Downloader.DownloadNotification.downloadingGroup(
            this, notificationName
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // On a restart the intent can be null, and the safe call then makes the comparison false.
        // On a match, every current download is removed, and the intent is still passed to super.
        if (intent?.action == SznExo2Downloader.DownloadNotification.CANCEL_UNFINISHED_DOWNLOADS_ACTION) {
            for (download in downloadManager.currentDownloads) {
                downloadManager.removeDownload(download.request.id)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private val TAG: String = DownloadServiceExo2::class.java.name
    }
}
