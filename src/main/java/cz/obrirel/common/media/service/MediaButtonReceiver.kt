/*
 * Forwards hardware media button presses to MediaService. Intents without a media button action or
 * a key event are dropped. Only the first key-down of each press is forwarded, retargeted at the
 * service with a marker extra and started as a foreground service.
 */
package cz.obrirel.common.media.service

import android.app.ForegroundServiceStartNotAllowedException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import androidx.core.content.ContextCompat

class MediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || context == null || Intent.ACTION_MEDIA_BUTTON != intent.action || !intent.hasExtra(
                Intent.EXTRA_KEY_EVENT
            )) {
            return
        }

        // An extra that is not a KeyEvent becomes null and is dropped below.
        val keyEvent = intent.extras?.get(Intent.EXTRA_KEY_EVENT).let { it as? KeyEvent }
        // Key-up events and auto-repeats are ignored, so each press sends one command.
        if (keyEvent == null || keyEvent.action != KeyEvent.ACTION_DOWN || keyEvent.repeatCount != 0) {
            return
        }

        intent.apply {
            // The incoming intent is reused, so its action and key event extra travel with it to
            // the service.
            setComponent(ComponentName(context, MediaService::class.java))

            putExtra(MEDIA_BUTTON_RECEIVER_INTENT, true)

            try {
                ContextCompat.startForegroundService(context, intent)
            } catch (e: Exception) {
                // On Android 12 and later, this exception means the start was refused; it is
                // logged and the press is lost. Any other exception is rethrown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e is ForegroundServiceStartNotAllowedException) {
                    e.printStackTrace()
                } else throw e
            }
        }
    }

    companion object {
        /**
         * Extra set to true on intents that this receiver forwarded.
         */
        const val MEDIA_BUTTON_RECEIVER_INTENT = "cz.obrirel.common.media.service.MEDIA_BUTTON_RECEIVER_INTENT"
    }
}
