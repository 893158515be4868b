package homepage

import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.viewmodel.DetailViewmodel

/**
 * A data processing suspendable action which sets the detail data as the active detail document of the view model.
 */
class DetailDataAction(
  private val viewmodel: DetailViewmodel,
  private val detail: TorvelorDocumentDetail,
) : SuspendableAction {

  /**
   * Runs the action which sets the detailLD value of the ViewModel and in that way notifies its observers.
   */
  override suspend fun run() {
    // Setting value directly must happen on the main thread; observers receive this detail
    // instance.
    viewmodel.detailLD.value = detail
  }
}
