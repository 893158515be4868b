package homepage

import cz.obrirel.cns.offline.OfflineManager
import cz.obrirel.torvelor.request.TorvelorSectionsRequest
import cz.obrirel.torvelor.viewmodel.SectionViewmodel
import kotlinx.coroutines.flow.toList

/**
 * A data gathering suspendable action which loads sections either from offline cache, or from internet.
 */
class SectionsLoadAction(
  private val offlineFirst: Boolean,
  private val request: TorvelorSectionsRequest,
  private val ownerViewmodel: SectionViewmodel,
) : SuspendableAction {

  /**
   * Loads sections either from offline or from internet.
   */
  override suspend fun run() {
    // Offline mode passes the cached sections straight to handleResult, even when the cache is
    // empty.
    if (offlineFirst) {
      // load from the offline cache
      ownerViewmodel.handleResult(
        OfflineManager.getInstance(ownerViewmodel.getApplication()).getSections()
      )
    } else {
      // Collects the whole flow before continuing, so caching and the UI update see the full list.
      val flowResult = request.call().toList()
      // A separate copy goes to the UI, so the list passed to cacheSections is not shared with it.
      val newSections = ArrayList(flowResult)

      // cache the loaded sections for offline use
      OfflineManager.getInstance(ownerViewmodel.getApplication())
        .cacheSections(flowResult, request.sectionRawJsons)

      // An empty response is still cached but leaves the current sections shown.
      if (newSections.size > 0) {
        // update UI only if something was returned
        ownerViewmodel.handleResult(newSections)
      }
    }
  }
}
