/*
 * Shows a "next episodes" control for one podcast channel, and nothing else from the model is
 * drawn. Each bind replaces the click listener, so a recycled holder opens the series detail
 * screen for its latest channel, using the holder's item view context.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.view.View
import android.widget.TextView

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailActivity

class SeriesNextViewHolder(itemView: View) : BaseViewHolder<PodcastChannelModel>(itemView)
{
    private val seriesNextEpisodes = itemView.findViewById<TextView>(R.id.series_next_episodes)

    override fun bind(item: PodcastChannelModel) {
        seriesNextEpisodes.setOnClickListener { onEpisodesClick(this, item, it) }
    }

    override val layout: Int get() = R.layout.item_podcast_serie_next

    companion object {
        fun onEpisodesClick(holder: SeriesNextViewHolder, item: PodcastChannelModel, view: View) {
            PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(holder.itemView.context, item)
        }
    }
}
