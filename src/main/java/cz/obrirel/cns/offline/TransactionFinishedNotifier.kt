/*
 * Forwards a transaction-finished signal to the listener, skipping it when the listener is null.
 */
package cz.obrirel.cns.offline

internal class TransactionFinishedNotifier(
    private val listener: OfflineManager.TransactionStatusListener?
) {

    suspend fun notifyFinished() = listener?.onTransactionFinished()
}
