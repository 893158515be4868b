/*
 * Suspendable callable that makes the model fetch the UP page with forceOffline set.
 */
package cz.obrirel.cns.viewmodel

class OnlineFetchUpLambda(private val model: OnlineContentViewModel) {
  suspend operator fun invoke() {
    model.fetch(OnlineContentViewModel.OnlinePagingDirection.UP, true)
  }
}
