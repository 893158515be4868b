/*
 * Fills the series header row from a PodcastChannelModel: the title, the description, an episode
 * count worded by plural rules, and the square cover image loaded by Glide.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.view.View
import com.bumptech.glide.Glide
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemPodcastSeriesDetailHeaderBinding

class PodcastSeriesDetailHeaderViewHolder(itemView: View) : BaseViewHolder<PodcastChannelModel>(itemView) {
    private val binding = ItemPodcastSeriesDetailHeaderBinding.bind(itemView)

    override val layout: Int get() = R.layout.item_podcast_series_detail_header

    override fun bind(item: PodcastChannelModel) {
        val ctx = itemView.context
        binding.showTitle.text = item.title
        binding.showPerex.text = item.description
        // episodesTotal is passed twice: once to select the plural form and once as the number
        // printed. For example, 1 and 5 can pick different wordings, and each shows its own count.
        binding.showEpisodeCount.text = ctx.resources.getQuantityString(R.plurals.episodes_count, item.episodesTotal, item.episodesTotal)
        // Glide.with(ctx) ties the image request to that context's lifecycle.
        Glide.with(ctx).load(item.square800ImageUrl).into(binding.showImage)
    }
}
