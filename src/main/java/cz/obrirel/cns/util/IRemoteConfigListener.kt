package cz.obrirel.cns.util

/**
 * Both callbacks default to no-ops, so implementers override only what they need.
 */
interface IRemoteConfigListener {
    /**
     * Called when the update has finished.
     * @see RemoteConfigUpdateHandler.update
     * @param remotelyUpdated false when remote values were not updated
     */
    fun onInitialized(remotelyUpdated: Boolean) {}

    fun onException(e: Exception) {}
}
