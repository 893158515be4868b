/*
 * Hides the root view of a banner holder when the NativeAd has no items; otherwise it relies only
 * on the base bind for click forwarding.
 */
package cz.obrirel.ads.ui.holder

import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.model.Banner
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.widget.IAdClickListener

abstract class BannerAdvertViewHolder
internal constructor(parent: ViewGroup) : BaseAdvertViewHolder<Banner>(parent) {
    override fun bind(reqWidth: Int, ads: NativeAd<Banner>, clickListener: IAdClickListener) {
        super.bind(reqWidth, ads, clickListener)
        val ad = ads.nativeAds.getOrNull(0)
        if (ad == null) {
            view?.visibility = View.GONE
        }
    }
}
