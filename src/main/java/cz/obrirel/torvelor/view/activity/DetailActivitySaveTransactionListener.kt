package cz.obrirel.torvelor.view.activity

import cz.obrirel.cns.offline.OfflineManager

/**
 * Listener for transaction status updates when saving a document in the DetailActivity.
 * @param activity the DetailActivity instance
 */
class DetailActivitySaveTransactionListener(private val activity: DetailActivity) :
    OfflineManager.TransactionStatusListener {
    override fun onTransactionFinished() {
        // The offline callback may arrive on another thread, so the state refresh is moved to the
        // UI thread.
        activity.runOnUiThread {
            activity.invalidateOfflineState()
        }
    }
}
