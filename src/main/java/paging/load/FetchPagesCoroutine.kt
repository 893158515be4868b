/*
 * Builds a result list from the view model's request, then delivers it and unlocks fetching on the
 * main dispatcher.
 */
package paging.load

import cz.obrirel.common.viewmodel.BasePagingViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun <T> fetchPages(viewModel: BasePagingViewModel<T>) {
    val outList = mutableListOf<T>()
    val from = viewModel.callRequest()
    // A null request still delivers an empty list.
    if (from != null) {
        viewModel.collectResult(from, outList)
    }
    viewModel.additionalDataWork(outList)
    withContext(Dispatchers.Main + Job()) {
        viewModel.onResult(outList)
        viewModel.onFetchUnlock()
    }
}
