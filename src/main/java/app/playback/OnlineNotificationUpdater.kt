/*
 * Builds the ongoing notification shown before an online session and starts the foreground service
 * with it. The title shows the start time as HH:mm only when less than a whole day separates now
 * from the start; otherwise a generic title is used. A close action is attached with a pending
 * intent built with code 0.
 */
package app.playback

import cz.obrirel.common.R
import cz.obrirel.common.media.MediaConstants
import cz.obrirel.common.media.manager.MediaPlaybackManager
import cz.obrirel.common.media.online.IOnlineMediaModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class OnlineNotificationUpdater(
    private val playbackManager: MediaPlaybackManager,
    private val onlineModel: IOnlineMediaModel
) {

	fun update() {
			val start = Date(onlineModel.startTime)
			// The conversion truncates toward zero: a start 30 hours ago gives 1 and 10 hours ago
			// gives 0. A start up to a day in the future also gives 0.
			val days = TimeUnit.DAYS.convert(
					(Date().time - start.time),
					TimeUnit.MILLISECONDS
			).toInt()
			val title = if (days == 0) {
					playbackManager.context.getString(
							R.string.online_notification_before_title_formatted_today,
							SimpleDateFormat("HH:mm", Locale.getDefault()).format(start)
					)
			} else {
					playbackManager.context.getString(R.string.online_notification_before_title)
			}

			playbackManager.createOnlineInfoNotification(onlineModel)
					.setContentTitle(title)
					.setOngoing(true)
					.addAction(
							R.drawable.ic_close,
							playbackManager.context.getText(R.string.media_action_online_stop),
							playbackManager.buildNotificationButtonPendingIntent(
									playbackManager.context,
									0
							)
					).build().also {
							// The built notification is shown under the fixed online notification
							// ID.
							playbackManager.initializer.doStartForeground(
									MediaConstants.MEDIA_ONLINE_NOTIFICATION_ID,
									it
							)
					}
	}
}
