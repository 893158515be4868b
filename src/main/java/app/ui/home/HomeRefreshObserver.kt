/*
 * Reacts to the loaded flag emitted after a home refresh. It hides the shimmer when the adapter is
 * a TimelineAdapter, and stops the pull-to-refresh spinner only on true. In every case it then
 * updates the offline indicator through the section and asks the activity's error manager to
 * resolve error code 1.
 */
package app.ui.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cz.obrirel.cns.recycler.adapter.TimelineAdapter
import cz.obrirel.torvelor.model.HomePageSection
import cz.obrirel.torvelor.view.activity.MainActivity
import cz.obrirel.torvelor.viewmodel.TorvelorMainPageViewmodel

class HomeRefreshObserver(private val recycler: RecyclerView, private val refresher: SwipeRefreshLayout, private val section: HomePageSection, private val indicator: View, private val viewmodel: TorvelorMainPageViewmodel, private val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val loaded = value as Boolean?
        (recycler.adapter as? TimelineAdapter)?.hideShimmer()
        // False leaves the refresh spinner running.
        if (loaded!!) {
            refresher.isRefreshing = false
        }
        section.handleHomepageOfflineIndicator(indicator, viewmodel)
        activity.errorManager.resolveError(1)
    }
}
