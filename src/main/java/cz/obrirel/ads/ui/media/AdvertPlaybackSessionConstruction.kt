/*
 * Supplies the media session's launch intent and identifier for AdvertPlayback.
 */
package cz.obrirel.ads.ui.media

import android.app.PendingIntent
import cz.obrirel.exo2.iface.MediaSessionConstruction

/**
 * AdvertPlayback media session construction.
 */
internal class AdvertPlaybackSessionConstruction(private val playback: AdvertPlayback) : MediaSessionConstruction {
    override val activityIntent: PendingIntent? get() {
        // A collected context yields no intent.
        val context = playback.context ?: return null

        // FLAG_CANCEL_CURRENT replaces any matching earlier intent with request code 0.
        return PendingIntent.getActivity(
            context,
            0,
            context.packageManager.getLaunchIntentForPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE or
                    PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    /**
     * The decimal identity hash of this instance.
     */
    override val sessionId: String
        get() = hashCode().toString()
}
