/*
 * Turns layout ids into view holders. An item's view type is the layout id carried by its
 * WrapContent, and createViewHolderByType inflates that same layout and wraps it in the matching
 * holder class. Holders that control media receive the podcast click listener from
 * TorvelorMediaUtils. An unknown id throws IllegalArgumentException.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.media.controls.MediaControllingViewHolder
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.podcast.all.recommended.RecommendedViewHolder
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastEpisodeViewHolder
import cz.obrirel.torvelor.media.util.TorvelorMediaUtils

class PodcastAllViewHolderFactory: IViewHolderFactory {
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        val vh = when(viewType){
            R.layout.item_podcast_recommended -> RecommendedViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_label -> LabelViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_series_all -> SeriesHorizontalViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_serie -> SerieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_serie_next -> SeriesNextViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            R.layout.item_podcast_episode -> PodcastEpisodeViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), false)
            R.layout.shimmer_layout_holder -> ShimmerViewholder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }

        // Only media-controlling holders get the podcast click listener; all other holders are
        // returned as built.
        if(vh is MediaControllingViewHolder<*>){

            vh.clickListener = TorvelorMediaUtils.getPodcastHolderClickListener()
        }

        // The cast is unchecked, so if the caller asks for a T that does not match the built
        // holder, the failure shows up where the caller uses the result, not here.
        return vh as T
    }

    override fun <T : Any?> getItemViewtype(item: T, position: Int): Int {
        // Any item that is not a WrapContent, including null from an out-of-range position, throws
        // IllegalArgumentException.
        require(item is WrapContent<*>){ "Wrong argument!!!" }
        // The layout id doubles as the view type, so it must be one of the ids handled in
        // createViewHolderByType.
        return item.layout
    }
}
