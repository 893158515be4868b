/*
 * Sets the given document detail's complete flag to true when run.
 */
package homepage

import cz.obrirel.torvelor.model.TorvelorDocumentDetail

class DetailCompleteFlagAction(private val detail: TorvelorDocumentDetail) : SuspendableAction {

  override suspend fun run() {
    detail.isComplete.value = true
  }
}
