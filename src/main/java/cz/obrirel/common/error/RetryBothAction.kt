/*
 * Retry action that runs the first model's retry action, then the second's.
 */
package cz.obrirel.common.error

class RetryBothAction(val firstModel: ErrorModel, val secondModel: ErrorModel): () -> Unit {
    override fun invoke() {
        firstModel.retryAction()
        secondModel.retryAction()
    }
}
