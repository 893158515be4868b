/*
 * Keeps one podcast series' episode rows for PodcastSeriesDetailAdapter and loads them through
 * PagingViewModel, which gets podcastShowRequest from createRequest. onResult takes the first
 * channel model from each page. On a first page it writes a header-divider row and then the
 * episodes. Later pages are appended, and only the inserted range is notified. Changing ordering
 * or calling refresh drops show, request and the rows, then builds a new request. The ordering
 * setter also seeds the header and fetches again. The row list is changed in place and then
 * assigned to itself so that LiveData observers are notified.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cz.obrirel.common.error.IErrorHandler
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.viewmodel.PagingViewModel
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.request.TorvelorPodcastChannelDetailRequest
import java.lang.ref.WeakReference

class PodcastSeriesDetailViewmodel(
        app: Application,
        own: LifecycleOwner?,
        val seriesId: String
) : PagingViewModel<PodcastChannelModel>(app, 0) {

    var show: PodcastChannelModel? = null

    var ordering: String = "desc"
        set(value) {
            // The field is assigned first because the new request is built from ordering.
            field = value
            show = null
            request = null
            items.value?.clear()
            podcastShowRequest =
                    TorvelorPodcastChannelDetailRequest(getApplication(), seriesId, ordering)

            // Seeding the header makes the list non-empty, so the next onResult takes the append
            // branch: new episodes start at index 1, right after the header.
            items.value?.add(
                    WrapContent(
                            null,
                            R.layout.item_podcast_series_detail_header_divider,
                            0
                    )
            )
            podcastDetailAdapter.notifyDataSetChanged()
            // The list reloads at once only when listener still resolves to a handler; otherwise
            // it waits for the next fetch.
            listener?.get()?.let { fetch(it, false) }
        }

    var items = MutableLiveData<MutableList<WrapContent<*>?>>(ArrayList())
    val podcastDetailAdapter by lazy { PodcastSeriesDetailAdapter(this) }

    /**
     * Declared after ordering, so the first request uses the default "desc".
     */
    private var podcastShowRequest = TorvelorPodcastChannelDetailRequest(getApplication(), seriesId, ordering)

    init {
        lifecycleOwner = WeakReference(own)
    }

    override fun createRequest() = podcastShowRequest

    override fun fetch(listener: IErrorHandler, tabPosition: Int, forceOffline: Boolean) {
        super.fetch(listener, tabPosition, forceOffline)

        // An empty list gets the adapter's default shimmer.
        if ((items.value?.size ?: 0) == 0) {
            podcastDetailAdapter.showShimmer()
        } else if ((items.value?.size ?: 0) > 0) {
            // Skipping when the last row is already the shimmer container keeps repeated fetches
            // from stacking shimmer rows.
            val shouldPlaceShimmer = items.value?.last()?.layout != podcastDetailAdapter.shimmerContainer()
            if (shouldPlaceShimmer) {
                podcastDetailAdapter.showShimmer(
                        R.layout.shimmer_podcast_item,
                        4
                )
            }
        }
    }

    override fun onResult(value: List<PodcastChannelModel>) {
        podcastDetailAdapter.hideShimmer()

        // An empty page returns here after the shimmer is hidden, and the list stays unchanged.
        val model = value.firstOrNull() ?: return
        show = model

        when {
            items.value?.isNullOrEmpty() == true -> {
                items.value?.add(WrapContent(null, R.layout.item_podcast_series_detail_header_divider, 0))
                // The numbers run from 1 to n after the header at position 0.
                model.episodes.forEachIndexed { index, it -> items.value?.add(WrapContent(it, R.layout.item_podcast_episode, index + 1)) }
                // Assigning the same list back is what makes LiveData notify observers.
                items.value = items.value
                podcastDetailAdapter.notifyDataSetChanged()
            }
            else -> {
                // Index is the position of the first new row, so the range passed on covers
                // exactly the appended rows.
                val index = items.value?.size ?: 0
                // Numbering starts again at 1 for every page.
                model.episodes.forEachIndexed { i, articleItem -> items.value?.add(WrapContent(articleItem, R.layout.item_podcast_episode, i + 1)) }
                items.value = items.value
                // Example: a header plus 10 rows gives index 11, so a 10-episode page is reported
                // as inserted at positions 11 to 20.
                podcastDetailAdapter.notifyItemRangeInserted(index, model.episodes.size)
            }
        }
    }

    /**
     * Performs the same reset as the ordering setter but adds no header row and does not fetch, so
     * the next result takes the first-page branch.
     */
    fun refresh() {
        show = null
        request = null
        items.value?.clear()
        podcastShowRequest =
                TorvelorPodcastChannelDetailRequest(getApplication(), seriesId, ordering)
        podcastDetailAdapter.notifyDataSetChanged()
    }
}
