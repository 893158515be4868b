/*
 * Collects everything the request's flow emits into one list, then switches to the main dispatcher
 * to deliver it.
 */
package search

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.search.SearchViewmodel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object SearchLoader {
    suspend operator fun invoke(viewModel: SearchViewmodel) {
        val results = ArrayList<WrapContent<*>>()

        // If request or call() is null, nothing is collected, yet an empty list is still delivered
        // and the lock released.
        viewModel.request?.call()?.collect { adapter ->
            results.add(adapter)
        }

        withContext(Dispatchers.Main) {
            ResultDelivery(viewModel, results)
        }
    }
}
