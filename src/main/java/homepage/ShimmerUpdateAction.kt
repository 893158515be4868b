package homepage

import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.viewmodel.TorvelorTimelineViewmodel

/**
 * A [SuspendableAction] that updates the shimmer state of the Torvelor timeline viewmodel's adapter:
 * 1. Shows the shimmer placeholder layout when the data count is 0
 * 2. Otherwise shows the shimmer when the last item is not already the shimmer container and no refresh is running
 */
class ShimmerUpdateAction(private val viewmodel: TorvelorTimelineViewmodel) : SuspendableAction {

  /**
   * Runs the action which manages the shimmer state of the timeline adapter.
   */
  override suspend fun run() {
    // A null data list counts as empty, so the placeholder still shows before the first load.
    val count = viewmodel.data.value?.size ?: 0

    if (count == 0) {
      // placeholder layout
      viewmodel.adapter.showShimmer(
        R.layout.shimmer_timeline_layout,
        1
      )
    } else if (count > 0) {
      // skip when the last item already is the shimmer container
      val lastHasShimmer = viewmodel.data.value?.last()?.layout == viewmodel.adapter.shimmerContainer()

      // Adding another shimmer while one already ends the list or a refresh runs would stack
      // duplicate placeholders.
      if (!lastHasShimmer && !viewmodel.isRefreshing) {
        // Appends four shimmer rows after the existing items.
        viewmodel.adapter.showShimmer(4)
      }
    }
  }
}
