/*
 * Supplies the media notification with the title, text, tap intent and large icon for whatever
 * media the SznExo2Playback currently holds. It reads that media afresh on each call and fetches
 * the icon through the playback's shared image listener.
 */
package cz.obrirel.exo2.model

import android.app.PendingIntent
import android.graphics.Bitmap

import androidx.media3.common.Player
import androidx.media3.ui.PlayerNotificationManager

import cz.obrirel.exo2.SznExo2Playback

internal class DefaultMediaDescriptionAdapter(val playback: SznExo2Playback) : PlayerNotificationManager.MediaDescriptionAdapter {
    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        val notificationMedia = playback.currentMedia?.notificationMedia
        return notificationMedia?.createCurrentContentIntent()
    }

    override fun getCurrentContentText(player: Player): CharSequence? {
        val notificationMedia = playback.currentMedia?.notificationMedia
        return notificationMedia?.currentContentText
    }

    override fun getCurrentContentTitle(player: Player): CharSequence {
        val notificationMedia = playback.currentMedia?.notificationMedia
        // The title must be non-null, so missing media or a missing title yields an empty string.
        return notificationMedia?.currentContentTitle ?: ""
    }

    override fun getCurrentLargeIcon(
        player: Player,
        callback: PlayerNotificationManager.BitmapCallback,
    ): Bitmap? {
        // No current media means no icon and no image request.
        val notificationMedia = playback.currentMedia?.notificationMedia ?: return null
        val imageListener = playback.defaultSznExo2ImageListener
        val imageUri = notificationMedia.currentLargeIconUri
        // A new load starts only when the icon URI differs from the one the listener last stored,
        // so repeated calls for the same media reuse its bitmap instead of reloading it.
        if (imageUri != imageListener.getBitmapUri()) {
            imageListener.setBitmapUri(imageUri)
            notificationMedia.getCurrentLargeIcon(imageListener)
        }
        return imageListener.bitmap
    }
}
