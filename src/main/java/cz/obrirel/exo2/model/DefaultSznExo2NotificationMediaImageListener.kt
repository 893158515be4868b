/*
 * Receives images for the notification's large icon, keeps the latest bitmap and asks the
 * playback's notification manager to redraw. Errors are only printed. It also stores a bitmap Uri,
 * starting as Uri.EMPTY rather than null, that callers can read and replace.
 */
package cz.obrirel.exo2.model

import android.graphics.Bitmap
import android.net.Uri

import androidx.media3.ui.PlayerNotificationManager

import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.ImageListener

internal class DefaultSznExo2NotificationMediaImageListener(val playback: SznExo2Playback) : ImageListener {

  var bitmap: Bitmap? = null
    private set

  override fun onImage(bitmap: Bitmap?) {
    this.bitmap = bitmap
    // Redraw the notification so it picks up the new bitmap
    playback.playerNotificationManager?.invalidate()
  }

  override fun onError(ex: Exception?) {
    ex?.printStackTrace()
  }

  private var bitmapUri: Uri? = Uri.EMPTY

  fun getBitmapUri() : Uri? {
    return bitmapUri
  }

  fun setBitmapUri(bitmapUri: Uri?) {
    this.bitmapUri = bitmapUri
  }
}
