/*
 * Holds the ordering toggle row of the series detail list. bind marks the toggle selected when the
 * item's ordering is "asc" and routes clicks to onOrderingClick. That method flips the selection,
 * reports "asc" or "desc" to the IOrderingListener and rotates the order image. The two-argument
 * bind sets the listener after binding, and clicks before that only toggle and animate.
 */
package cz.obrirel.torvelor.media.podcast.seriesDetail

import android.animation.ObjectAnimator
import android.view.View
import cz.obrirel.common.media.podcast.model.PodcastChannelModel
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemPodcastSeriesDetailHeaderDividerBinding
import cz.obrirel.torvelor.stat.TorvelorStatUtil

class PodcastSeriesDetailHeaderDividerViewHolder(itemView: View)
    : BaseViewHolder<PodcastChannelModel>(itemView) {
    private val binding = ItemPodcastSeriesDetailHeaderDividerBinding.bind(itemView)
    var orderingListener: IOrderingListener? = null

    override val layout: Int get() = R.layout.item_podcast_series_detail_header_divider

    override fun bind(item: PodcastChannelModel) {
        // Any other ordering value, including null, shows as unselected.
        binding.seriesOrderGroup.isSelected = item.ordering == "asc"
        binding.seriesOrderGroup.setOnClickListener { view -> onOrderingClick(item, this, view) }
    }

    fun bind(item: PodcastChannelModel, orderingListener: IOrderingListener) {
        bind(item)
        this.orderingListener = orderingListener
    }

    companion object {
        fun onOrderingClick(item: PodcastChannelModel, holder: PodcastSeriesDetailHeaderDividerViewHolder, view: View) {
            TorvelorStatUtil.hitPodcastSerieOrdering(item.id, item.title)
            // The view's own selected state, not item.ordering, decides the new value, and the
            // item itself is not updated. For example, selected becomes unselected, which sends
            // "desc".
            view.isSelected = !view.isSelected
            val listener = holder.orderingListener
            listener?.onOrderChanged(if (view.isSelected) "asc" else "desc")
            // Always rotates from 0 to 180 degrees, whichever direction was chosen.
            ObjectAnimator.ofFloat(holder.binding.seriesOrderImage, "rotation", 0f, 180f).apply {
                duration = 700
                this.start()
            }
        }
    }

    interface IOrderingListener {
        fun onOrderChanged(newOrdering: String)
    }
}
