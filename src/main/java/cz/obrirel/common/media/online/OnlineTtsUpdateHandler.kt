/*
 * Drives the refresh cycle of one online TTS model on the IO dispatcher and reports when its last
 * part has finished. start() first cancels any running refresh through stop() and then launches
 * the start routine. startRefreshing() keeps its job so that stop() can cancel it.
 * notifyPartFinished() reads the shared model and sets isFinished before calling the callback.
 */
package cz.obrirel.common.media.online

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tts.online.refreshOnlineTtsImpl
import tts.online.startOnlineTtsImpl

class OnlineTtsUpdateHandler(
    internal val context: Context,
    val request: IOnlineMediaRequest,
    internal val callback: IOnlineHandlerCallback
) : CoroutineScope {

    /**
     * Every read builds a new Job, so each launch gets its own parent and only refreshJob is kept
     * for cancelling.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + Job()

    private var refreshJob: Job? = null
    val isFinished = AtomicBoolean(false)
    var model: OnlineTtsMediaModel? = null

    // An upcoming model is refreshed no later than its start time; once started it uses the active interval.
    fun getRefreshInterval(model: IOnlineMediaModel?): Long {
        return when (model?.state) {
            OnlineTtsMediaModelState.ACTIVE -> request.getRefreshActiveInterval()
            OnlineTtsMediaModelState.UPCOMING -> {
                // Example: a start 30 s away with a 60 s upcoming interval gives 30 s, and a start
                // time already passed falls back to the active interval. A null model takes the
                // else branch.
                val untilStart = model!!.startTime - System.currentTimeMillis()
                if (untilStart >= 0L) minOf(untilStart, request.getRefreshUpcomingInterval())
                else request.getRefreshActiveInterval()
            }
            else -> request.getRefreshUpcomingInterval()
        }
    }

    fun startRefreshing() {
        refreshJob = CoroutineScope(coroutineContext).launch { refreshOnlineTtsImpl() }
    }

    fun notifyPartFinished(ttsPart: OnlineTtsMediaModelPart) {
        val model = model ?: return

        if (model.isFinishedAndLastPart(ttsPart)) {
            isFinished.set(true)
            callback.onOnlineModelFinished(model)
        }
    }

    fun start() {
        stop()
        CoroutineScope(coroutineContext).launch { startOnlineTtsImpl() }
    }

    fun stop() {
        refreshJob?.cancel()
        refreshJob = null
    }
}
