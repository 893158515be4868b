/*
 * Applies a loaded author timeline to the views of AuthorTimelineActivity. It hides the adapter's
 * shimmer, stops the refresh spinner, sets whether the speech button shows and picks how the
 * collapsing toolbar scrolls. A null timeline leaves every view unchanged.
 */
package app.torvelor.callbacks

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import cz.obrirel.cns.model.ITimeline
import cz.obrirel.common.media.tts.CnsTextToSpeech
import cz.obrirel.common.util.kexts.setVisible
import cz.obrirel.torvelor.recycler.adapter.TorvelorTimelineAdapter
import cz.obrirel.torvelor.view.activity.AuthorTimelineActivity

class AuthorTimelineUpdater(private val activity: AuthorTimelineActivity) : (ITimeline?) -> Unit {
    override fun invoke(timeline: ITimeline?) {
        timeline?.let { tml ->
            (activity.binding.authorTimelineRecyclerView.adapter as? TorvelorTimelineAdapter)?.hideShimmer()
            activity.binding.authorsRefresh.isRefreshing = false
            // The button shows only when there is at least one document and canUseCsTTS is exactly
            // true; a null flag hides it.
            activity.binding.icTts.setVisible(
                tml.documents.isNotEmpty() && CnsTextToSpeech.canUseCsTTS == true
            )
            with(activity) {
                val params: AppBarLayout.LayoutParams
                // With an empty timeline, the refresh layout is removed from the layout and the
                // toolbar does not scroll at all.
                if (tml.documents.size == 0) {
                    binding.authorsRefresh.visibility = View.GONE
                    params = binding.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
                    params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                } else {
                    binding.authorsRefresh.visibility = View.VISIBLE
                    params = binding.collapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
                    // With documents, the toolbar scrolls away and comes back on any downward
                    // scroll, first at its collapsed height.
                    params.scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                }
                // Setting the params back on the view is what makes it lay out again with the new
                // scroll flags.
                binding.collapsingToolbarLayout.layoutParams = params
            }
        }
    }
}
