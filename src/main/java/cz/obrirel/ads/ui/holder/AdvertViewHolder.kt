/*
 * Fills a plain native advert (image, headline, description, ad label and an optional gamble
 * label) into views that a subclass assigns in init, using only the first item of the NativeAd
 * list. The base bind runs first, so click forwarding on the root view is set up even when the
 * item is missing and the view gets hidden. Every view field is optional, and any field left null
 * is skipped.
 */
package cz.obrirel.ads.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.ads.model.Advert
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.widget.IAdClickListener

/**
 * Default base holder inherit implement a [IAdvertViewHolder]
 * used in [NativeAd] model with [Advert] native data
 */
abstract class AdvertViewHolder
internal constructor(parent: ViewGroup) : BaseAdvertViewHolder<Advert>(parent) {

    var imageView: ImageView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null

    var adTagView: TextView? = null
    var adGambleView: TextView? = null

    override fun bind(reqWidth: Int, ads: NativeAd<Advert>, clickListener: IAdClickListener) {
        super.bind(reqWidth, ads, clickListener)
        // With no inflated root view, nothing is bound at all, not even the hiding of an empty
        // advert.
        val view = view ?: return
        val ad = ads.nativeAds.getOrNull(0)
        if (ad == null) {
            view.visibility = View.GONE
        } else {
            if (imageView != null) {
                Glide.with(view).load(ad.adImageUrl).into(imageView!!)
            }
            with(titleView) {
                this ?: return@with
                // The short headline is used only when it is non-null and non-empty. For example,
                // a short headline of "" falls back to the long headline.
                text = if (ad.shortHeadline?.isNotEmpty() == true)
                    ad.shortHeadline
                else
                    ad.longHeadline
            }
            subtitleView?.text = ad.description
            adTagView?.text = view.resources.getString(R.string.advert_label)

            // Both branches set the gamble label's visibility, so binding the holder again to a
            // non-gamble advert hides a label shown by an earlier bind.
            if (ad.gamble) {
                adGambleView?.apply {
                    visibility = View.VISIBLE
                    text = view.resources.getString(R.string.szn_advert_gamble)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gamble, 0, 0, 0)
                }
            } else {
                adGambleView?.visibility = View.GONE
            }
        }
    }
}
