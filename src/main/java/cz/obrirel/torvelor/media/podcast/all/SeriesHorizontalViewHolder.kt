/*
 * Shows a list of podcast channels as a nested horizontal RecyclerView, with the channels that
 * have the most episodes first. Each bind of the outer holder resets the padding decoration, sets
 * a horizontal layout manager and installs a new adapter over the sorted list. The adapter
 * inflates one inner holder per channel. That holder loads the square image with Glide and shows
 * the title and a pluralized episode count. Tapping the image wrapper records a stat hit and then
 * opens the series detail screen for that channel.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailActivity
import cz.obrirel.torvelor.media.recycler.SeriesHorizontalPaddingDecoration
import cz.obrirel.torvelor.stat.TorvelorStatUtil

class SeriesHorizontalViewHolder(itemView: View) : BaseViewHolder<List<PodcastChannelModel>>(itemView)
{
    val paddingDecoration = SeriesHorizontalPaddingDecoration(itemView.context)
    val recycler = itemView.findViewById<RecyclerView>(R.id.podcast_series_all_recycler)

    override fun bind(item: List<PodcastChannelModel>) {
        recycler.apply {
            // addItemDecoration adds another entry on every call, so removing it first keeps a
            // rebound holder from stacking the same padding twice.
            removeItemDecoration(paddingDecoration)
            addItemDecoration(paddingDecoration)
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // The sort makes a new list and is stable: totals 3, 12, 7 become 12, 7, 3, and
            // channels with equal totals keep their incoming order.
            adapter = PodcastAllSerieAdapter(item.sortedByDescending { it.episodesTotal })
        }
    }

    override val layout: Int get() = R.layout.item_podcast_series_all

    class PodcastAllSerieAdapter(private val items: List<PodcastChannelModel>)
        : RecyclerView.Adapter<PodcastSingleSerieViewHolder>()
    {
        override fun onBindViewHolder(holder: PodcastSingleSerieViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastSingleSerieViewHolder {
            return PodcastSingleSerieViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_podcast_single_serie, parent, false)
            )
        }

        override fun getItemCount() = items.size
    }

    class PodcastSingleSerieViewHolder(itemView: View) : BaseViewHolder<PodcastChannelModel>(itemView)
    {
        private val image = itemView.findViewById<ImageView>(R.id.series_image)
        private val title = itemView.findViewById<TextView>(R.id.series_title)
        /**
         * The count view is nullable, so a layout without it just skips the episode text in bind.
         */
        private val count: TextView? = itemView.findViewById(R.id.series_episode_count)
        private val imageWrap = itemView.findViewById<FrameLayout>(R.id.series_image_wrap)

        override fun bind(item: PodcastChannelModel) {
            // Keep the image square
            image.layoutParams = image.layoutParams.apply {
                // The layout's height value is copied into width, so a fixed height of 120px gives
                // a 120 by 120px image.
                width = height
            }
            Glide.with(image).load(item.square400ImageUrl).into(image)
            imageWrap.setOnClickListener { serieClick(item, this, it) }
            title.text = item.title
            // The total both picks the plural form and fills the number, so 1 and 5 can use
            // different wording.
            count?.text = itemView.context.resources.getQuantityString(
                R.plurals.episodes_count,
                item.episodesTotal,
                item.episodesTotal
            )
        }

        override val layout: Int get() = R.layout.item_podcast_single_serie

        companion object {
            /**
             * The stat hit is recorded before the detail activity starts, and the activity is
             * started from the holder's own item view context.
             */
            fun serieClick(item: PodcastChannelModel, holder: PodcastSingleSerieViewHolder, view: View) {
                TorvelorStatUtil.hitPodcastSeriesClickHorizontal(item.id, item.title)
                PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(holder.itemView.context, item)
            }
        }
    }
}
