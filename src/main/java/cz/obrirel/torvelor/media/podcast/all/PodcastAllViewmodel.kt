/*
 * Builds the row list for a podcast overview screen from two sources: a list of channels loaded
 * through the PagingViewModel base class, and a list of recommended episodes loaded in a
 * coroutine. Each result callback stores its data and then calls onResultAll, which builds rows
 * only once both lists are non-empty. On the first build it adds two header rows, then a channel
 * row, up to three episode rows and a serie_next row for each channel. Later results are appended
 * to the existing list instead. fetch starts both loads and shows a shimmer placeholder, and reset
 * clears everything and swaps in new request objects.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.request.BaseRequest
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.request.TorvelorPodcastEpisodesRequest
import cz.obrirel.torvelor.request.TorvelorPodcastShowsRequest

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.toList

class PodcastAllViewmodel(
    app: Application,
    own: LifecycleOwner?
) : PagingViewModel<PodcastChannelModel>(app, 0) {

    /**
     * Rows bound by podcastAllAdapter; each one wraps its content with a layout id, so headers,
     * channels and episodes share one list.
     */
    var items: MutableLiveData<MutableList<WrapContent<*>>> = MutableLiveData(arrayListOf())

    var podcastAllAdapter: PodcastAllAdapter = PodcastAllAdapter(this)

    /**
     * Latest channel result; it stays null until the first onResult and is replaced, not merged,
     * on each call, so the append branch only sees the newest batch.
     */
    private var podcastShows: MutableList<PodcastChannelModel>? = null
    var recommended: MutableLiveData<MutableList<PodcastEpisodeModel>> = MutableLiveData(arrayListOf())

    /**
     * These are vars because reset swaps in new instances, and fetch also replaces
     * recommendedRequest before each recommended load.
     */
    private var podcastShowsRequest: TorvelorPodcastShowsRequest = TorvelorPodcastShowsRequest(getApplication())
    private var recommendedRequest: TorvelorPodcastEpisodesRequest = TorvelorPodcastEpisodesRequest(getApplication())

    init {
        // Stored weakly so the view model does not keep the owner alive.
        lifecycleOwner = WeakReference(own)
    }

    private fun fetchRecommended() {
        // Collects the whole episode flow into a list before anything is delivered.
        this.launch {
            val podcastEpisodes = recommendedRequest
                    .call()
                    .toList()
                    .toMutableList()

            // LiveData.value must be set on the main thread, and onResultRecommended sets it.
            withContext(Dispatchers.Main) {
                onResultRecommended(podcastEpisodes)
            }
        }
    }

    private fun onResultAll() {
        // Whichever result arrives second triggers the build; if either list is empty, nothing is
        // built and the shimmer stays.
        if (recommended.value.isNullOrEmpty() || podcastShows.isNullOrEmpty())
            return

        podcastAllAdapter.hideShimmer()

        val updates: MutableList<WrapContent<*>> = arrayListOf()

        var top = 0
        var bottom = 0

        var episodeCount: Int
        var color: Int

        // Append branch: the list already holds real rows, because the first row is not a shimmer
        // placeholder.
        if (items.value?.isNullOrEmpty() == false && items.value?.firstOrNull()?.content !is ShimmerLayoutModel) {
            // Positions continue from the current size minus one; for example, with 12 rows and 3
            // channels, top is 11, bottom is 14, i runs from 11 to 13 and the channel index i-top
            // runs from 0 to 2.
            top = items.value?.size?.minus(1) ?: 0
            bottom = top + podcastShows?.size!!

            // number of changed items, grows by the episodes added under each series
            var changedCount = podcastShows?.size!!

            for (i in top until bottom) {
                color = if(i % 2 == 0) {
                    R.color.media_idle_vh
                }
                else {
                    R.color.media_idle_darker_vh
                }

                updates.add(PodcastAllWrapContent(podcastShows!![i-top], R.layout.item_podcast_serie, i, color))

                episodeCount = 0
                // At most three episodes per channel; for example, a channel at i=11 with 5
                // episodes gets episode rows at 12, 13 and 14, and its serie_next row at 15.
                podcastShows!![i-top].episodes.take(3).forEachIndexed { index, episode ->
                    episodeCount++
                    updates.add(PodcastAllWrapContent(episode, R.layout.item_podcast_episode, i+index+1, color))
                }

                updates.add(PodcastAllWrapContent(podcastShows!![i-top], R.layout.item_podcast_serie_next, i+episodeCount+1, color))
                changedCount += episodeCount
            }

            // Taken before addAll, so the inserted range starts where the old rows ended.
            val insertStart = items.value?.size ?: 0
            items.value?.addAll(updates)
            // addAll changed the list in place, so assigning it back is what makes observers run.
            items.value = items.value

            podcastAllAdapter.notifyItemRangeInserted(insertStart, updates.size)
        }
        else {
            // First build: the two header rows take positions 0 and 1, and each later step handles
            // channel i-2; for example, 3 channels give bottom=5 and i running from 2 to 4.
            bottom = podcastShows!!.size + 2
            for (i in 0 until bottom) {
                if (i == 0) {
                    // Header rows carry no content; their layout alone decides what is shown.
                    updates.add(WrapContent(null, R.layout.item_podcast_recommended, i))
                    continue
                }
                if (i == 1) {
                    updates.add(WrapContent(null, R.layout.item_podcast_series_all, i))
                    continue
                }

                if ((i % 2) == 0) {
                    color = R.color.media_idle_vh
                } else {
                    color = R.color.media_idle_vh
                }

                updates.add(PodcastAllWrapContent(podcastShows!![i-2], R.layout.item_podcast_serie, i, color))

                episodeCount = 0
                podcastShows!![i - 2].episodes.take(3).forEachIndexed { index, episode ->
                    episodeCount++
                    updates.add(PodcastAllWrapContent(episode, R.layout.item_podcast_episode, i+index + 1, color))
                }

                updates.add(PodcastAllWrapContent(podcastShows!![i-2], R.layout.item_podcast_serie_next, i+episodeCount+1, color))
            }

            // Replaces the whole list, including any shimmer rows, so the adapter is refreshed in
            // full.
            items.value = updates

            podcastAllAdapter.notifyDataSetChanged()
        }
    }

    override fun onResult(value: List<PodcastChannelModel>) {
        this.podcastShows = value.toMutableList()
        onResultAll()
    }

    /**
     * Called on the main thread by fetchRecommended.
     */
    internal fun onResultRecommended(recommended: MutableList<PodcastEpisodeModel>) {
        this.recommended.value = recommended
        onResultAll()
    }

    /**
     * The base class loads channels through this request, which reset replaces.
     */
    override fun createRequest(): BaseRequest<PodcastChannelModel>? {
        return podcastShowsRequest
    }

    override fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)

        // Recommended episodes are requested only while none are held, with a new request object
        // each time.
        if (recommended.value.isNullOrEmpty()) {
            recommendedRequest = TorvelorPodcastEpisodesRequest(getApplication())
            this.fetchRecommended()
        }

        // An empty list gets the default shimmer; a non-empty list gets the full-series shimmer,
        // unless its last row already uses the shimmer container layout.
        if ((items.value?.size ?: 0) == 0) {
            podcastAllAdapter.showShimmer()
        }
        else if((items.value?.size ?: 0) > 0 && (items.value?.last()?.layout != podcastAllAdapter.shimmerContainer())) {
            podcastAllAdapter.showShimmer(R.layout.shimmer_podcast_full_series, 1)
        }
    }

    fun reset() {
        request = null

        podcastShows?.clear()
        recommended.value?.clear()
        // The lists are cleared in place without reassigning them, so observers are not notified;
        // the adapter is refreshed directly below.
        items.value?.clear()

        podcastAllAdapter.notifyDataSetChanged()

        podcastShowsRequest = TorvelorPodcastShowsRequest(getApplication())
        recommendedRequest  = TorvelorPodcastEpisodesRequest(getApplication())
    }
}
