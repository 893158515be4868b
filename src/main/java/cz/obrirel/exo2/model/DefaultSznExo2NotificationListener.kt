/*
 * Forwards the media notification manager's posted and cancelled callbacks to every listener in
 * the playback's listener holder. Each override first runs the interface's default handling, then
 * notifies the listeners in the order the holder iterates them, passing the same arguments
 * through.
 */
package cz.obrirel.exo2.model

import android.app.Notification

import androidx.media3.ui.PlayerNotificationManager

import cz.obrirel.exo2.SznExo2Playback

internal class DefaultSznExo2NotificationListener(private val playback: SznExo2Playback) : PlayerNotificationManager.NotificationListener {

  override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
    super.onNotificationCancelled(notificationId, dismissedByUser)
    playback.listenersHolder.listeners.forEach { listener ->
      listener.onNotificationCancelled(notificationId, dismissedByUser)
    }
  }

  override fun onNotificationPosted(notificationId: Int, notification: Notification, ongoing: Boolean) {
    super.onNotificationPosted(notificationId, notification, ongoing)
    playback.listenersHolder.listeners.forEach { listener ->
      listener.onNotificationPosted(notificationId, notification, ongoing)
    }
  }

}
