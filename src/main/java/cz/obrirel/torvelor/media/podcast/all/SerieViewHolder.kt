/*
 * Binds one podcast channel row: its title, its description, a pluralised episode count and a
 * square cover image loaded with Glide. A tap on the image area or on the top part opens the
 * series detail screen for that channel through the companion's serieClick. The view lookups run
 * once per holder, and bind runs again each time the holder is reused for another channel.
 */
package cz.obrirel.torvelor.media.podcast.all

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.cns.recycler.holder.FontScalableViewHolder
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.media.podcast.seriesDetail.PodcastSeriesDetailActivity

class SerieViewHolder(itemView: View) : FontScalableViewHolder<PodcastChannelModel>(itemView) {

    /**
     * Matches item_podcast_serie, the layout that PodcastAllViewmodel gives to channel rows.
     */
    override val layout: Int get() {
        return R.layout.item_podcast_serie
    }

    private val seriesImage         = itemView.findViewById<ImageView>(R.id.series_image)
    private val seriesImageWrap     = itemView.findViewById<FrameLayout>(R.id.series_image_wrap)
    private val seriesMore          = itemView.findViewById<ImageView>(R.id.series_more)
    private val seriesTitle         = itemView.findViewById<TextView>(R.id.series_title)
    private val seriesDescription   = itemView.findViewById<TextView>(R.id.series_description)
    private val seriesCount         = itemView.findViewById<TextView>(R.id.series_episode_count)
    private val seriesDuration      = itemView.findViewById<TextView>(R.id.series_duration)

    private val seriesTopPart       = itemView.findViewById<View>(R.id.series_top_part)

    override fun bind(item: PodcastChannelModel) {
        val context = itemView.context

        seriesTitle.text        = item.title
        seriesDescription.text  = item.description
        // episodesTotal both picks the plural form and fills in the number, so 1 and 5 can use
        // different wording.
        seriesCount.text        = context.resources.getQuantityString(
            R.plurals.episodes_count,
            item.episodesTotal,
            item.episodesTotal
        )

        // One listener is shared by both tap areas; it is built on each bind so that it captures
        // the current item of a recycled holder.
        val seriesClickListener = View.OnClickListener { serieClick(context, item, it) }
        seriesMore.setOnClickListener { }

        seriesImageWrap.setOnClickListener(seriesClickListener)
        seriesTopPart.setOnClickListener(seriesClickListener)

        // Glide.with(view) ties the load to the view, and into replaces any earlier load still
        // pending on this recycled image.
        Glide.with(seriesImage)
            .load(item.square400ImageUrl)
            .into(seriesImage)
    }

    companion object {
        /**
         * A static helper that opens the detail screen with the item view's context.
         */
        fun serieClick(context: Context, item: PodcastChannelModel, view: View) {
            PodcastSeriesDetailActivity.startPodcastSeriesDetailActivity(context, item)
        }
    }
}
