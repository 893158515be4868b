/*
 * Zero-argument callable that fetches a page in its fixed direction from the model, then starts
 * the model's timeline update.
 */
package cz.obrirel.cns.viewmodel

class OnlineFetchAction(private val model: OnlineContentViewModel,
                        private val direction: OnlineContentViewModel.OnlinePagingDirection,
                        private val forceOffline: Boolean
) : () -> Unit {
  override fun invoke() {
    model.fetch(direction, forceOffline)
    model.startTimelineUpdate()
  }
}
