/*
 * Polls the handler's request while its model stays active, merging each fetched model into the
 * current one and reporting state transitions to the callback. It waits the model's refresh
 * interval between polls and reads the model property again after each wait, so a stopped or
 * cleared model ends the loop. Once the loop ends or is skipped, a model in unknown state is
 * stopped and reported finished.
 */
package tts.online

import cz.obrirel.common.media.online.OnlineTtsUpdateHandler
import kotlinx.coroutines.delay

internal suspend fun OnlineTtsUpdateHandler.refreshOnlineTtsImpl() {
    if (model?.isActive() == true) {
        var currentModel = model ?: return
        var updatedModel = request.call(context)

        while (true) {
            if (updatedModel != null) {
                // The old flags are captured before update so that each transition compares the
                // previous state with the freshly fetched one.
                val wasActive = currentModel.isActive()
                val wasFinished = currentModel.isFinished()
                currentModel.update(newModel = updatedModel)
                request.onUpdate()

                // Only the first matching case runs. A model becoming active reports started with
                // newlyStarted false, then updated. A model becoming finished reports updated,
                // then stops. An already active model just reports updated. A null fetch skips all
                // callbacks but still waits.
                when {
                    !wasActive && updatedModel.isActive() -> {
                        val model = currentModel
                        callback.onOnlineModelStarted(model = model, newlyStarted = false)
                        callback.onActiveOnlineModelUpdated(model = model)
                    }

                    !wasFinished && updatedModel.isFinished() -> {
                        val model = currentModel
                        callback.onActiveOnlineModelUpdated(model = model)
                        stop()
                    }

                    updatedModel.isActive() -> {
                        callback.onActiveOnlineModelUpdated(model = currentModel)
                    }
                }
            }

            // The interval comes from the merged current model, so an update can change the
            // polling rate.
            val refreshInterval = getRefreshInterval(model = currentModel)
            delay(timeMillis = refreshInterval)

            // A null model also ends the loop, because null is not equal to true.
            if (model?.isActive() != true) {
                break
            }

            currentModel = model ?: return
            updatedModel = request.call(context)
        }
    }

    // This also runs when the model was inactive at entry and the loop never started.
    model?.takeIf { it.isUnknown() }?.also {
        stop()
        // The model is read again after stop, and when it is null the finished callback is
        // skipped.
        callback.onOnlineModelFinished(model = model ?: return)
    }
}
