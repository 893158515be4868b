/*
 * Turns the online-info notification into a dismissible "finished" version under the online
 * notification ID, with ongoing off and auto-cancel on. It then stops playback, so the
 * notification is posted before stop() runs.
 */
package app.playback

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.online.IOnlineMediaModel

class OnlineNotificationFinisher(
    private val playbackManager: MediaPlaybackManager,
    private val model: IOnlineMediaModel
) {
    fun run() {
        val builder = MediaPlaybackManager.createOnlineInfoNotification(playbackManager, model)
            .setContentTitle(playbackManager.context.getString(R.string.online_notification_finished_title))
            .setOngoing(false)
            .setAutoCancel(true)
        playbackManager.initializer
            .onMediaNotificationUpdate(builder.build(), MediaConstants.MEDIA_ONLINE_NOTIFICATION_ID, null, false)
        playbackManager.stop()
    }
}
