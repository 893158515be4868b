/*
 * Builds the homepage feed's view holders from layout resource ids and routes document taps to the
 * detail screen. getItemViewtype returns the layout id a WrapContent item carries, and
 * createViewHolderByType inflates that id and selects a holder, so each item's layout doubles as
 * its view type. Ad layouts get holders wired to the injected visibility listener, and every
 * clickable holder shares one listener that opens DetailActivity for Document items.
 */
package cz.obrirel.torvelor.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.recycler.holder.BaseDocumentViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorNativeAdFactory
import cz.obrirel.torvelor.recycler.holder.CarouselViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorEditorialCommentViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorHpPodcastsViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorNewsTimelineButtonViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorNewsTitleViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorPromoDocumentViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorPromoDoubleViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorPromoSingleViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorRecommendedDocumentViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorTimelineButtonViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorTitleViewHolder
import cz.obrirel.torvelor.view.activity.DetailActivity

/**
 * The visibility listener is only handed on to both kinds of ad holder.
 */
class TorvelorHomepageViewHolderFactory(
    private val advertVisibilityListener: AdvertVisibilityScrollListener,
) : IViewHolderFactory {

    /**
     * Each case maps a layout resource id to its holder; two layouts share
     * TorvelorDocumentViewHolder.
     */
    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T {
        val viewHolder = LayoutInflater.from(parent.context).inflate(viewType, parent, false).let {
            // A layout id missing from this list throws IllegalArgumentException, so each new
            // homepage layout needs a case here.
            when (viewType) {
                R.layout.shimmer_layout_holder -> ShimmerViewholder(it)
                R.layout.title_layout -> TorvelorTitleViewHolder(it)
                R.layout.item_carousel_layout -> CarouselViewHolder(it)
                R.layout.item_news_layout -> TorvelorDocumentViewHolder(it)
                R.layout.small_document_holder -> TorvelorDocumentViewHolder(it)
                R.layout.news_title_layout -> TorvelorNewsTitleViewHolder(it)
                R.layout.promo_document_holder -> TorvelorPromoDocumentViewHolder(it)
                R.layout.recommended_document_holder -> TorvelorRecommendedDocumentViewHolder(it)
                R.layout.item_hp_timeline_button -> TorvelorTimelineButtonViewHolder(it)
                R.layout.item_hp_news_timeline_button -> TorvelorNewsTimelineButtonViewHolder(it)
                R.layout.item_organism_promo_single -> TorvelorPromoSingleViewHolder(it)
                R.layout.item_organism_promo_double -> TorvelorPromoDoubleViewHolder(it)
                R.layout.torvelor_editorial_comment_layout -> TorvelorEditorialCommentViewHolder(it)
                R.layout.item_hp_podcasts -> TorvelorHpPodcastsViewHolder(it)

                // Both ad layouts build AdViewHolder with the layout id; they differ only in
                // whether the native ad factory is created with big = true.
                R.layout.item_ad_layout -> AdViewHolder(
                    viewType,
                    it,
                    TorvelorNativeAdFactory(),
                    advertVisibilityListener,
                )

                R.layout.item_ad_big_layout -> AdViewHolder(
                    viewType,
                    it,
                    TorvelorNativeAdFactory(big = true),
                    advertVisibilityListener,
                )

                else -> throw IllegalArgumentException("Invalid view type")
            }
        }

        // Every clickable holder gets the listener regardless of layout, so taps on non-document
        // items still reach onHolderClick and are ignored there.
        if (viewHolder is IClickableViewHolder) {
            viewHolder.clickListener = holderClickListener
        }
        // Unchecked cast: the requested T must match the holder built for this view type.
        return viewHolder as T
    }

    override fun <T> getItemViewtype(item: T, position: Int): Int {
        if (item is WrapContent<*>) {
            return item.layout
        } else {
            // Items that are not WrapContent carry no layout id, so they are rejected.
            throw IllegalArgumentException("Wrong argument!!!")
        }
    }

    private val holderClickListener = object : IClickableViewholderListener {

        override fun onHolderClick(
            holder: BaseViewHolder<*>,
            item: Any?,
            tag: Any?,
        ) {
            // When getActivity returns null, the tap is dropped.
            holder.itemView.getActivity()?.let { activity ->
                if (item is Document) {

                    // Title and id come from the holder's timeline view model only for
                    // BaseDocumentViewHolder instances; otherwise, or when that model is null,
                    // both are passed as null.
                    DetailActivity.startActivity(
                        activity,
                        item,
                        (holder as? BaseDocumentViewHolder)?.timelineViewmodel?.title,
                        (holder as? BaseDocumentViewHolder)?.timelineViewmodel?.id,
                    )
                }
            }
        }
    }
}
