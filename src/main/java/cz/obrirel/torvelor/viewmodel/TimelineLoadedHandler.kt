/*
 * Hides the pull-to-refresh spinner, clears the error for its tab and updates the offline
 * indicator once a timeline has loaded. It is used as a callback of type (ITimeline) -> Unit.
 * Freshly fetched timelines are also handed on for offline caching, while ones read from the cache
 * are not.
 */
package cz.obrirel.torvelor.viewmodel

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cz.obrirel.cns.model.ITimeline
import cz.obrirel.cns.viewmodel.TimelineViewmodel
import cz.obrirel.torvelor.util.TorvelorUtil
import cz.obrirel.torvelor.view.activity.MainActivity

import kotlin.jvm.internal.Ref

class TimelineLoadedHandler(private val swipeRefreshLayout: SwipeRefreshLayout,
                            private val activity: MainActivity,
                            private val position: Int,
                            private val adapter: SectionViewmodel.SectionPagerAdapter,
                            private val view: View,
                            private val elementRef: Ref.ObjectRef<*>) : (ITimeline) -> Unit {
    override fun invoke(timeline: ITimeline) {
        swipeRefreshLayout.isRefreshing = false
        activity.errorManager.resolveError(position)
        (elementRef.element as TimelineViewmodel?)?.let { adapter.handleOfflineIndicator(view, it, position) }

        // Skipping timelines that came from the cache keeps data that is already stored from being
        // written again.
        if (!timeline.fromCache) {
            TorvelorUtil.cacheArticlesForOffline(swipeRefreshLayout.context.applicationContext, timeline)
        }
    }
}
