/*
 * Retry callback for the error views: it runs the model's retry action and then resolves the tab's
 * error, and both modes do the same.
 */
package error

import cz.obrirel.common.error.ErrorManager
import cz.obrirel.common.error.ErrorModel

internal class ErrorRetryAction(
    private val mode: Int,
    private val errorManager: ErrorManager,
    private val errorModel: ErrorModel,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                errorModel.retryAction.invoke()
                errorManager.resolveError(errorModel.tab)
            }
            else -> {
                errorModel.retryAction.invoke()
                errorManager.resolveError(errorModel.tab)
            }
        }
    }
}
