/*
 * Supplies the playback notification's channel string resource, its notification ID and Media3's
 * default small icon. The notification ID reuses the channel's string resource ID.
 */
package cz.obrirel.exo2.model

import cz.obrirel.exo2.R
import cz.obrirel.exo2.SznExo2Playback
import cz.obrirel.exo2.iface.NotificationConstruction

internal class DefaultSznExo2NotificationConstruction(val sznExo2Playback: SznExo2Playback) : NotificationConstruction {
    override val channelResId: Int get() = R.string.exo2_playback_notification_channel

    override val notificationId: Int get() = R.string.exo2_playback_notification_channel

    override val smallIconResId: Int get() = androidx.media3.session.R.drawable.media3_notification_small_icon
}
