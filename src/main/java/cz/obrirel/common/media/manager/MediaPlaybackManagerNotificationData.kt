/*
 * Builds the notification settings for media playback from a media model, choosing between two
 * fixed configurations. Online TTS parts get a service-category notification with its own id and
 * channel, a localized title and the online launch target. Every other model gets a
 * transport-category notification on the shared media channel, titled with its origin title and
 * using the default launch target. Both use the media title as the content text.
 */
package cz.obrirel.common.media.manager

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.online.OnlineTtsMediaModelPart
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.media.tts.model.TtsMediaModel

internal data class MediaPlaybackManagerNotificationData(
    val notificationId: Int,
    val channelId: String,
    val category: String,
    @DrawableRes val smallIcon: Int,
    val launchIntentIdentifier: LaunchIntentIdentifier,
    val contentTitle: String,
    val contentText: String,
) {
    companion object {
        /**
         * The configuration depends only on whether the model is an OnlineTtsMediaModelPart; no
         * other field of the model is checked.
         */
        fun createFromModel(context: Context, model: IBaseMediaModel): MediaPlaybackManagerNotificationData =
            if (model is OnlineTtsMediaModelPart) {
                MediaPlaybackManagerNotificationData(
                    notificationId = MediaConstants.MEDIA_ONLINE_NOTIFICATION_ID,
                    channelId = "cz.obrirel.common.media.MEDIA_ONLINE_NOTIFICATION_CHANNEL_ID",
                    category = NotificationCompat.CATEGORY_SERVICE,
                    smallIcon = R.drawable.ic_online_tts,
                    launchIntentIdentifier = LaunchIntentIdentifier.ONLINE_TTS,
                    contentTitle = context.getString(R.string.online_notification_title),
                    contentText = model.mediaTitle
                )
            } else {
                // The icon here is chosen by model type: TTS and podcast episodes get their own
                // drawables, and any other model type gets 0 rather than a drawable id.
                MediaPlaybackManagerNotificationData(
                    notificationId = MediaConstants.MEDIA_NOTIFICATION_ID,
                    channelId = MediaConstants.MEDIA_NOTIFICATION_CHANNEL_ID,
                    category = NotificationCompat.CATEGORY_TRANSPORT,
                    smallIcon = when (model) {
                        is TtsMediaModel -> R.drawable.ic_tts
                        is PodcastEpisodeModel -> R.drawable.ic_podcast
                        else -> 0
                    },
                    launchIntentIdentifier = LaunchIntentIdentifier.DEFAULT,
                    contentTitle = model.originTitle,
                    contentText = model.mediaTitle
                )
            }
    }
}
