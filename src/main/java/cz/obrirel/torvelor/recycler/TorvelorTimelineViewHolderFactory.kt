/*
 * Creates the timeline's view holders and supplies their view types. getItemViewtype returns the
 * layout resource id stored in each WrapContent item, and createViewHolderByType maps that same id
 * to a shimmer, small document, promo, editorial comment or ad holder. Only the ad holder also
 * receives a native ad factory and the advert visibility listener. Each clickable holder gets one
 * shared listener that opens DetailActivity for document holders, passing the request code fixed
 * when the factory was built.
 */
package cz.obrirel.torvelor.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.recycler.holder.AdViewHolder
import cz.obrirel.cns.recycler.holder.TtsEnabledDocumentViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewHolder
import cz.obrirel.common.recycler.holder.IClickableViewholderListener
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.recycler.holder.ShimmerViewholder
import cz.obrirel.common.util.kexts.activity
import cz.obrirel.common.viewmodel.WrapContent
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.ad.TorvelorNativeAdFactory
import cz.obrirel.torvelor.recycler.holder.TorvelorDocumentViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorEditorialCommentViewHolder
import cz.obrirel.torvelor.recycler.holder.TorvelorPromoDocumentViewHolder
import cz.obrirel.torvelor.view.activity.DetailActivity

/**
 * requestCode defaults to 10101 and is used only as the last argument of
 * DetailActivity.startActivity.
 */
class TorvelorTimelineViewHolderFactory constructor(requestCode: Int = 10101, private val advertListener: AdvertVisibilityScrollListener
) : IViewHolderFactory {

    /**
     * Built once, so every clickable holder from this factory shares one listener and one request
     * code.
     */
    private val clickListener = ClickableViewholderListener(requestCode)

    override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
        parent: ViewGroup,
        viewType: Int
    ): T = when (viewType) {
            R.layout.shimmer_layout_holder -> {
                ShimmerViewholder(
                    LayoutInflater.from(parent.context).inflate(
                        viewType,
                        parent,
                        false
                    )
                )
            }
            R.layout.small_document_holder -> {
                TorvelorDocumentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        viewType,
                        parent,
                        false
                    )
                )
            }
            R.layout.promo_document_holder -> {
                TorvelorPromoDocumentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        viewType,
                        parent,
                        false
                    )
                )
            }
            R.layout.torvelor_editorial_comment_layout -> {
                TorvelorEditorialCommentViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        viewType,
                        parent,
                        false
                    )
                )
            }
            // Each ad holder gets a fresh TorvelorNativeAdFactory, while advertListener is the
            // same instance for all of them.
            R.layout.item_ad_layout -> {
                AdViewHolder(
                    viewType,
                    LayoutInflater.from(parent.context).inflate(viewType, parent, false),
                    TorvelorNativeAdFactory(), advertListener
                )

            }
            else -> {
                // Unlike the search factory, unknown layouts are not handed to a base factory;
                // they throw.
                throw IllegalArgumentException("Invalid view type")
            }
        }.apply {
            // apply runs on whichever holder the branch produced, so the listener is set in one
            // place for every clickable layout.
            if (this is IClickableViewHolder) {
                (this as IClickableViewHolder).clickListener = this@TorvelorTimelineViewHolderFactory.clickListener
            }
        } as T

    override fun <T> getItemViewtype(item: T, position: Int): Int {

        // Any item that is not a WrapContent, including null, throws. For example, a WrapContent
        // whose layout is R.layout.promo_document_holder returns that id, which
        // createViewHolderByType turns into a TorvelorPromoDocumentViewHolder.
        if (item !is WrapContent<*>) {
            throw IllegalArgumentException("Wrong argument!!!")
        }

        val content = item as WrapContent<*>

        return content.layout
    }

    class ClickableViewholderListener(val rc: Int) : IClickableViewholderListener {

        override fun onHolderClick(holder: BaseViewHolder<*>, item: Any?, tag: Any?) {
            val activity = holder.itemView.activity ?: return

            // Clicks from any holder that is not a TtsEnabledDocumentViewHolder are ignored, since
            // only it supplies the section title and timeline id used below.
            val documentHolder = if (holder is TtsEnabledDocumentViewHolder) {
                holder
            } else {
                return
            }

            // item is cast to Document and throws if it is anything else; the timeline id passed
            // is null when the holder has no timelineViewmodel.
            DetailActivity.startActivity(
                activity,
                item as Document,
                documentHolder.sectionTitle,
                documentHolder.timelineViewmodel?.id,
                rc
            )
        }
    }
}
