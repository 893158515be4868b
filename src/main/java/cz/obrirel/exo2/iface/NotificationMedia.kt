package cz.obrirel.exo2.iface

import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcelable

/**
 * This interface contains information about playable media for notifications, their playback or Session.
 * [NotificationMediaImpl] mainly for [NotificationMediaImpl.createCurrentContentIntent] is only fallback.
 * [SznExo2Factory.getNotificationMedia] is intended for application filler of `NotificationMedia`.
 *
 *
 * Look at `static NotificationMediaImpl fromMedia(Media on Factory#getNotificationMedia)`
 */
interface NotificationMedia : Parcelable {

    /**
     * @return media title to show in notification and on smartwatches
     */
    val currentContentTitle: CharSequence?

    /**
     * @return media content text to show in notification and on smartwatches
     */
    val currentContentText: CharSequence?

    /**
     * @return [Uri] of current to show in notification and on smartwatches
     */
    val currentLargeIconUri: Uri?

    /**
     * Get `Bitmap` object for [currentLargeIconUri].
     * When fetched then download and decode to [Bitmap] and post by [ImageListener].
     *
     * @see [PlayerNotificationManager-BitmapCallback](https://developer.android.com/reference/com/google/android/exoplayer2/ui/PlayerNotificationManager.BitmapCallback),
     * [MediaMetadataCompat.METADATA_KEY_ART],
     * [MediaMetadataCompat.METADATA_KEY_ALBUM_ART],
     * [MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON].
     *
     * @return `null` from first call, and `Bitmap` 2+ call.
     */
    fun getCurrentLargeIcon(imageListener: ImageListener?): Bitmap?

    /**
     * @param context context.
     *
     * @return the command hit data in title for notification and on smartwatches in single line
     */
    fun getSingleLineFormatted(context: Context?): CharSequence?

    /**
     * @return
     * the command to return the value of its `PendingIntent`.
     * [activity.createPendingActivity()].
     */
    fun createCurrentContentIntent(): PendingIntent?
}
