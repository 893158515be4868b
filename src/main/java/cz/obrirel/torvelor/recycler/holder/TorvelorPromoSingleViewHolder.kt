/*
 * Binds a single promo with a background image, a title and one button. The button's click is
 * handled by a BranchClickListener built from the item, this holder and 26.
 */
package cz.obrirel.torvelor.recycler.holder

import android.view.View
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.BranchClickListener
import cz.obrirel.cns.layout.organism.PromoSingleStaticContent
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.ItemOrganismPromoSingleBinding

class TorvelorPromoSingleViewHolder(view: View) : BaseViewHolder<PromoSingleStaticContent>(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

    val binding = ItemOrganismPromoSingleBinding.bind(view)

    override fun bind(item: PromoSingleStaticContent) {

        // A null backgroundUrl skips loading. Otherwise the schemed URL is loaded as a bitmap,
        // using the disk-cache strategy CnsUtil picks for the raw URL.
        item.backgroundUrl?.let { url ->
            CnsUtil.decideDiskCacheStrategy(
                Glide.with(itemView.context).asBitmap().load(with(CommonUtil) { url.schemed() }),
                url
            ).into(binding.promoImage)
        }

        binding.promoTitle.text = item.getTitle()
        binding.promoButton.text = item.buttonContent
        // Set on every bind, so a reused holder never keeps a previous promo's handler.
        binding.promoButton.setOnClickListener(BranchClickListener(item, this, 26))

    }

    override val layout: Int get() = R.layout.item_organism_promo_single
}
