/*
 * Runs the model's current request in a coroutine scope and collects every item it yields. On the
 * main thread it applies the first one: it clears the direction lock and any error, marks the
 * model initialized, and starts the update timer if none is running. It then hands that timeline
 * to onResult.
 */
package cz.obrirel.cns.viewmodel

import cz.obrirel.cns.model.OnlineTimeline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OnlineTimelineLoader(
  private val model: OnlineContentViewModel,
  private val direction: OnlineContentViewModel.OnlinePagingDirection,
  private val forceOffline: Boolean
) {
  suspend operator fun CoroutineScope.invoke() {
    val timelineColl: MutableList<OnlineTimeline> = mutableListOf()
    model.request?.call()
      ?.collect { timelineColl.add(it) }
    launch(Dispatchers.Main + Job()) {
      // If the request is null or yields nothing, the model is left untouched.
      timelineColl.firstOrNull()?.let { timeline ->
        model.directionLock.value = null
        if (model.error.value != null) {
          model.error.value = null
        }
        model.pendingCount.value = model.pendingCount.value
        if (!model.initialized) {
          model.initialized = true
        }
        if (model.timerJob == null) {
          model.startTimelineUpdate()
        }
          model.onResult(timeline, direction, forceOffline)
      }
    }
  }
}
