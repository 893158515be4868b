/*
 * Maps list items to rows of the series detail list. getItemViewtype returns a WrapContent item's
 * layout resource id as its view type. createViewHolderByType inflates that same id and chooses
 * the matching holder, so view types and layout ids must stay identical. Holders that implement
 * MediaControllingViewHolder also get the shared podcast click listener.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils

class PodcastSeriesDetailViewHolderFactory : IViewHolderFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        // Any layout id other than these four throws IllegalArgumentException.
        val holder = when (viewType) {
            R.layout.item_podcast_series_detail_header -> PodcastSeriesDetailHeaderViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_series_detail_header_divider -> PodcastSeriesDetailHeaderDividerViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_episode -> PodcastEpisodeViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.shimmer_layout_holder -> ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
        if (holder is MediaControllingViewHolder<*>) {
            holder.clickListener = TorvelorMediaUtils.getPodcastHolderClickListener()
        }
        // Unchecked cast: if T does not match the holder built, the caller gets a
        // ClassCastException.
        return holder as T
    }

    override fun <T : Any?> getItemViewtype(item: T, position: Int): Int {
        // Any item that is not a WrapContent throws, so every adapter item must be wrapped.
        if (item !is WrapContent<*>) throw IllegalArgumentException("Wrong argument!!!")
        return item.layout
    }
}
