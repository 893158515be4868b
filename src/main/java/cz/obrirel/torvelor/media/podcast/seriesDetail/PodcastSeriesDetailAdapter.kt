/*
 * Adapter for the podcast series detail list, reading all rows from the view model's items value
 * through a weak reference. If the view model is gone or has no items, the list reports zero rows
 * and binding does nothing. A factory maps each row and position to a view type and creates
 * holders. Binding dispatches on holder class to the header, the header divider (with this adapter
 * as ordering listener), episodes or shimmer placeholders. The playback queue is every episode row
 * in the list.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.cns.media.controls.MediaControllingAdapter
import cz.obrirel.cns.recycler.holder.IFontScalableViewHolder
import cz.obrirel.common.media.model.IBaseMediaModel
import cz.obrirel.common.media.model.IMediaPlaybackContext
import cz.obrirel.common.media.model.MediaPlaybackContext
import cz.obrirel.common.media.podcast.model.PodcastEpisodeModel
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.recycler.adapter.IShimmerAdapter
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.torvelor.R

import java.lang.ref.WeakReference

class PodcastSeriesDetailAdapter(vm: PodcastSeriesDetailViewmodel) : MediaControllingAdapter<RecyclerView.ViewHolder>(), PodcastSeriesDetailHeaderDividerViewHolder.IOrderingListener, IShimmerAdapter {

    companion object {
        const val EPS_START: Int = 1
    }

    /**
     * Held weakly so the adapter does not keep the view model alive; every read may yield null.
     */
    private val vm = WeakReference<PodcastSeriesDetailViewmodel?>(vm)
    private val factory = PodcastSeriesDetailViewHolderFactory()

    override fun getItemCount(): Int {
        // A null at any step of the chain counts as 0 rows.
        return vm.get()?.items?.value?.count() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // getOrNull passes null to the factory for a position outside the list.
        return factory.getItemViewtype(vm.get()?.items?.value?.getOrNull(position), position)
    }

    override val mediaPlaybackContext: IMediaPlaybackContext
        get() = MediaPlaybackContext.PODCAST_CHANNEL

    override fun getMediaQueue(item: IBaseMediaModel): List<IBaseMediaModel> {
        // The tapped item is ignored; non-episode rows drop out, e.g. header, divider, ep1, ep2
        // give a queue of ep1 and ep2.
        return vm.get()?.items?.value?.mapNotNull { it?.content as? PodcastEpisodeModel } ?: emptyList()
    }

    /**
     * If a row's content does not match the holder's type, the holder is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PodcastSeriesDetailHeaderViewHolder) {
            vm.get()?.show?.let { holder.bind(it) }
        } else if (holder is PodcastSeriesDetailHeaderDividerViewHolder) {
            vm.get()?.show?.let { holder.bind(it, this) }
        } else if (holder is PodcastEpisodeViewHolder) {
            (vm.get()?.items?.value?.getOrNull(position)?.content as? PodcastEpisodeModel)?.let { holder.bind(it, this) }
        } else if (holder is ShimmerViewholder) {
            (vm.get()?.items?.value?.getOrNull(position)?.content as? ShimmerLayoutModel)?.let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return factory.createViewHolderByType<RecyclerView.ViewHolder>(parent, viewType).apply {
            if (this is IFontScalableViewHolder) {
                // Font-scalable holders get the view model's lifecycle owner, wrapped weakly,
                // possibly null.
                owner = WeakReference(vm.get()?.lifecycleOwner?.get())
            }
        }
    }

    override fun onOrderChanged(ordering: String) {
        // Only stores the new ordering on the view model.
        vm.get()?.ordering = ordering
    }

    override val adapterForShimmer: RecyclerView.Adapter<*>
        get() = this

    override val dataSetForShimmer: MutableList<*>?
        get() = vm.get()?.items?.value

    override fun shimmerContainer(): Int {
        return R.layout.shimmer_layout_holder
    }

    override fun shimmerLayout(): Int {
        return R.layout.shimmer_podcast_series_detail_header
    }
}
