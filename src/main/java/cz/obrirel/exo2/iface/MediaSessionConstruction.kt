package cz.obrirel.exo2.iface

import android.app.PendingIntent

/**
 * Constructor creator for MediaController/MediaSession. It provides all of needed strings for corresponding actions.
 */
interface MediaSessionConstruction {

    /**
     * Id of media session.
     */
    val sessionId: String
        get() = ""

    /**
     * @return pending intent to open application activity on notification click.
     */
    val activityIntent: PendingIntent?
        get() = null
}
