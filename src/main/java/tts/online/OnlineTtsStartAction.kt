/*
 * Fetches the initial model, stores it on the handler and reports it loaded, then dispatches on
 * its state. Awaiting and started models begin refreshing, a finished model only reports finished
 * playback, and any other state reports unknown.
 */
package tts.online

import cz.obrirel.common.media.online.OnlineTtsMediaModelState
import cz.obrirel.common.media.online.OnlineTtsUpdateHandler

internal suspend fun OnlineTtsUpdateHandler.startOnlineTtsImpl() {
    val model = request.call(context)
    this.model = model

    callback.onOnlineModelLoaded(model = model)

    when (model.state) {
        OnlineTtsMediaModelState.AWAIT_BEFORE -> {
            callback.onOnlineModelAwaitBefore(model = model)
            startRefreshing()
        }

        OnlineTtsMediaModelState.STARTED -> {
            // newlyStarted is true here, whereas the refresh loop reports a later start with
            // false.
            callback.onOnlineModelStarted(model = model, newlyStarted = true)
            startRefreshing()
        }

        OnlineTtsMediaModelState.FINISHED -> {
            callback.onFinishedOnlineModelPlayback(model = model)
        }

        else -> callback.onOnlineModelUnknownState(model = model)
    }
}
