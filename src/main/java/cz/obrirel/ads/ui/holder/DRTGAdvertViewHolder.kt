/*
 * Shows a product-style advert (image, manufacturer text and price) from the first NativeAd item,
 * and hides the root view when the list is empty. View fields left null are skipped.
 */
package cz.obrirel.ads.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.ads.model.Drtg
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.widget.IAdClickListener

abstract class DRTGAdvertViewHolder
internal constructor(parent: ViewGroup) : BaseAdvertViewHolder<Drtg>(parent) {
    var imageView: ImageView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var priceView: TextView? = null
    var adTagView: TextView? = null

    override fun bind(reqWidth: Int, ads: NativeAd<Drtg>, clickListener: IAdClickListener) {
        super.bind(reqWidth, ads, clickListener)
        val view = view
        val ad = ads.nativeAds.getOrNull(0)
        if (ad == null) {
            view?.visibility = View.GONE
        } else {
            // Glide is tied to the image view itself rather than to the root view.
            if (imageView != null) {
                Glide.with(imageView!!).load(ad.imageUrl).into(imageView!!)
            }
            titleView?.text = ad.manufacturer
            subtitleView?.text = ad.manufacturer
            priceView?.text = ad.price
            // The label is read through the root view's resources, so it stays unset when no
            // layout was inflated.
            adTagView?.text = view?.resources?.getString(R.string.advert_label)
        }
    }
}
