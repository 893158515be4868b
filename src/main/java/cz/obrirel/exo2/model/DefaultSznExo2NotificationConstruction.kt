package cz.obrirel.exo2.model

import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.NotificationConstruction

class DefaultSznExo2NotificationConstruction(val sznExo2Playback: SznExo2Playback) : NotificationConstruction {
    override fun getChannelResId(): Int = R.string.exo2_playback_notification_channel

    /**
     * The notification id reuses the channel string resource id, so it stays stable across builds
     * from the same resources.
     */
    override fun getNotificationId(): Int = R.string.exo2_playback_notification_channel

    override fun getSmallIconResId(): Int = androidx.media3.session.R.drawable.media3_notification_small_icon
}
