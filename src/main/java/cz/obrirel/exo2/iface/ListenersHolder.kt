package cz.obrirel.exo2.iface

/**
 * Save and get listener for proper [MediaController] session.
 */
interface ListenersHolder {
    /**
     * Save listener for [MediaController] for session and save it to native [MediaSessionCompat]
     * and to [SznExo2MediaSessionHandler],
     * This listener is meant to store callback listeners:
     * - [MediaSession.Callback]
     * - [PlayerNotificationManager.MediaDescriptionAdapter]
     * - [PlayerNotificationManager.CustomActionReceiver]
     * - [PlayerNotificationManager.NotificationListener]
     *
     * @param listener Note that each listener must have implemented one or more callback interfaces.
     * @see [com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector.registerCustomCommandReceiver]
     * for [listener] types.
     */
    fun registerListener(listener: PlayerListener?)

    /**
     * Remove listener from [SznExo2PlayerService].
     *
     * @param listener Listener to unregister.
     */
    fun unregisterListener(listener: PlayerListener?)

    /**
     * Get all listeners.
     *
     * @return Listener from [MediaSession].
     */
    val listeners: Iterator<PlayerListener>

    /**
     * Calls [action] for every registered listener.
     */
    fun forEach(action: (PlayerListener) -> Unit) = listeners.forEach(action)
}
