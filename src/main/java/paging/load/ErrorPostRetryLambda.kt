/*
 * Error callback for paged loading. It posts the error to the view model's error stream and,
 * unless silent, unlocks the view model and refetches the same page.
 */
package paging.load

import cz.obrirel.common.error.ErrorModel
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.BasePagingViewModel

class ErrorPostRetryLambda(val viewModel: BasePagingViewModel<*>, val silent: Boolean,
    val errorHandler: IErrorHandler, val page: Int, val mode: Int
): (ErrorModel) -> Unit {

    fun postError(errorModel: ErrorModel) {
        when(mode) {
            0 -> {
                viewModel.error.postValue(errorModel)
                if (!silent) {//retry
                    // Clears the lock before the retry fetch of the same page, which passes true
                    // as the fetch's third argument.
                    viewModel.lock = false
                    viewModel.fetch(errorHandler, page, true)
                }
            }
            else -> {
                viewModel.error.postValue(errorModel)
                if (!silent) {//retry
                    viewModel.lock = false
                    viewModel.fetch(errorHandler, page, true)
                }
            }
        }
    }

    override fun invoke(p1: ErrorModel) {
        postError(p1)
    }
}
