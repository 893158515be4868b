/*
 * Stores the given document detail in the view model's detailLD when run.
 */
package homepage

import cz.obrirel.torvelor.model.TorvelorDocumentDetail
import cz.obrirel.torvelor.viewmodel.DetailViewmodel

class DetailDataSetAction(
  private val viewmodel: DetailViewmodel,
  private val detail: TorvelorDocumentDetail,
) : SuspendableAction {

  override suspend fun run() {
    viewmodel.detailLD.value = detail
  }
}
