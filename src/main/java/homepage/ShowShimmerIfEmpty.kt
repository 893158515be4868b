/*
 * Shows the adapter shimmer only when data has items and its last item is not already the shimmer
 * container.
 */
package homepage

import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

suspend fun TorvelorMainPageViewmodel.ShowShimmerIfEmpty() {
    if (data.value?.size ?: 0 > 0) {
        val hasShimmer =
            data.value?.lastOrNull()?.let { it.layout == adapter.shimmerContainer() } ?: false
        if (!hasShimmer) {
            adapter.showShimmer(2)
        }
    }
}
