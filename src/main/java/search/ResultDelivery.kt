/*
 * Passes finished results to the view model first and only then releases its lock flag.
 */
package search

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.search.SearchViewmodel

internal object ResultDelivery {
    suspend operator fun invoke(viewModel: SearchViewmodel, results: MutableList<WrapContent<*>>) {
        viewModel.onResult(results)
        viewModel.lock = false
    }
}
