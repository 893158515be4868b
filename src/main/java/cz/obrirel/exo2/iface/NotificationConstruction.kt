package cz.obrirel.exo2.iface

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cz.obrirel.exo2.SznExo2

/**
 * Constructor data creator for notification. It provides all of needed strings for corresponding actions.
 */
interface NotificationConstruction {

    /**
     * Id of notification.
     */
    val notificationId: Int

    /**
     * Id of string resource for notification channel.
     */
    @get:StringRes
    val channelResId: Int

    /**
     * Res id of smal icon.
     */
    @get:DrawableRes
    val smallIconResId: Int

    /**
     * Seek back increment in milliseconds.
     * Default 10secs.
     */
    fun getSeekBackIncrementMs(): Long {
        // Ten seconds by default; override to change the rewind step.
        return SznExo2.Consts.TEN_SEC_MS
    }

    /**
     * Set the fast forward increment in milliseconds. A value of zero will disable the fast forward button.
     * Default 10secs.
     */
    fun getSeekForwardIncrementMs(): Long {
        // Ten seconds by default; returning zero disables the fast forward button.
        return SznExo2.Consts.TEN_SEC_MS
    }
}
