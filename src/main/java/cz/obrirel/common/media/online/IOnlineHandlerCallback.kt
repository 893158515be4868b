/*
 * Listener contract with one notification per online model event: unknown state, started (flagging
 * a new start), loaded, updated, await-before, finished and playback finished.
 */
package cz.obrirel.common.media.online

interface IOnlineHandlerCallback {

    fun onOnlineModelUnknownState(model: IOnlineMediaModel)
    fun onOnlineModelStarted(model: IOnlineMediaModel, newlyStarted: Boolean)
    fun onFinishedOnlineModelPlayback(model: IOnlineMediaModel)
    fun onOnlineModelLoaded(model: IOnlineMediaModel)
    fun onActiveOnlineModelUpdated(model: IOnlineMediaModel)
    fun onOnlineModelFinished(model: IOnlineMediaModel)
    fun onOnlineModelAwaitBefore(model: IOnlineMediaModel)
}
