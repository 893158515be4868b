/*
 * Adds a shimmer through showShimmer(4) only when docs is non-empty and its last item isn't
 * already the shimmer container; null or empty docs do nothing.
 */
package search

import cz.obrirel.torvelor.search.SearchViewmodel

internal object ShimmerChecker {
    suspend operator fun invoke(viewModel: SearchViewmodel) {
        if ((viewModel.docs.value?.size ?: 0) > 0) {
            val hasShimmer = viewModel.docs.value?.last()?.layout == viewModel.documentAdapter.shimmerContainer()
            if (!hasShimmer) {
                viewModel.documentAdapter.showShimmer(4)
            }
        }
    }
}
