/*
 * Binds a promo that has a background image and two titled buttons. Each button opens its own link
 * only when the item gives one. Both sides follow the same steps: set the texts, clear the old
 * listener, then attach a PromoLinkClickListener if a URL exists. The last argument is 0 for the
 * left button and 1 for the right.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import com.bumptech.glide.Glide
import cz.obrirel.cns.layout.organism.PromoDoubleStaticContent
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemOrganismPromoDoubleBinding
import home.PromoLinkClickListener

class TorvelorPromoDoubleViewHolder(view: View) : BaseViewHolder<PromoDoubleStaticContent>(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val binding = ItemOrganismPromoDoubleBinding.bind(view)

    override fun bind(item: PromoDoubleStaticContent) {

        // Nothing is loaded when backgroundUrl is null. The request uses the schemed URL, and the
        // raw URL goes to decideDiskCacheStrategy, which returns the request that is loaded into
        // promoBackground.
        item.backgroundUrl?.let { url ->
            CnsUtil.decideDiskCacheStrategy(
                Glide.with(itemView.context).asBitmap().load(with(CommonUtil) { url.schemed() }),
                url
            ).into(binding.promoBackground)
        }

        binding.leftTitle.text = item.leftButtonTitle
        binding.leftButton.text = item.leftButtonContent
        // The listeners are only set when a URL exists; otherwise the previous item's click
        // handler is cleared.
        binding.leftButton.setOnClickListener(null)
        // The holder, the URL and the side index go to the listener.
        item.leftButtonUrl?.let { url ->
            //use PromoLinkClickListener for left button
            binding.leftButton.setOnClickListener(PromoLinkClickListener(this, url, 0))
        }

        binding.rightTitle.text = item.rightButtonTitle
        binding.rightButton.text = item.rightButtonContent
        // Cleared for the same reason as the left button, so a reused holder with no right URL
        // keeps no old handler.
        binding.rightButton.setOnClickListener(null)
        item.rightButtonUrl?.let { url ->
            //use PromoLinkClickListener for right button
            binding.rightButton.setOnClickListener(PromoLinkClickListener(this, url, 1))
        }
    }

    override val layout: Int get() = R.layout.item_organism_promo_double
}
