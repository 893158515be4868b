package homepage

import cz.obrirel.torvelor.model.TorvelorDocumentDetail

/**
 * A suspendable action which marks the document detail as complete.
 * Sets the complete flag of [TorvelorDocumentDetail] to true.
 */
class DetailCompleteAction(private val detail: TorvelorDocumentDetail) : SuspendableAction {

  /**
   * Runs the action which sets the completed flag and in that way notifies its observers.
   */
  override suspend fun run() {
    // Assigning value requires the main thread; observers of isComplete are notified even if it
    // was already true.
    detail.isComplete.value = true
  }
}
