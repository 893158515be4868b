/*
 * No-argument callback that asks the view model to fetch one page with the stored error handler.
 * Invoke and fetchPage reach the same single fetch call for every mode.
 */
package paging.load

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.viewmodel.BasePagingViewModel

class FetchPageLambda(val viewModel: BasePagingViewModel<*>, val errorHandler: IErrorHandler,
    val page: Int, val mode: Int
) : () -> Unit {
    override fun invoke() {
        when(mode) {
            0 -> {
                fetchPage()
            }
            else -> {
                fetchPage()
            }
        }
    }

    fun fetchPage() {
        when(mode) {
            0 -> {
                viewModel.fetch(errorHandler, page);
            }
            else -> {
                viewModel.fetch(errorHandler, page);
            }
        }
    }
}
