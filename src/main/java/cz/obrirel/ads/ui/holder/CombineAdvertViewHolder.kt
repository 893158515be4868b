/*
 * Binds a combined advert (image, short and long headlines, description, company name and an
 * optional square logo) to views a subclass assigns in init, reading only the first NativeAd item.
 * The base bind is called first to set up click forwarding. An empty list hides the root view
 * instead.
 */
package cz.obrirel.ads.ui.holder

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import cz.obrirel.ads.model.Combined
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R
import cz.obrirel.ads.ui.widget.IAdClickListener

abstract class CombineAdvertViewHolder
internal constructor(parent: ViewGroup) : BaseAdvertViewHolder<Combined>(parent) {

    var imageView: ImageView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var longTitleView: TextView? = null
    var adTagView: TextView? = null

    var adLogo: ImageView? = null
    var companyName: TextView? = null

    override fun bind(reqWidth: Int, ads: NativeAd<Combined>, ln: IAdClickListener) {
        super.bind(reqWidth, ads, ln)
        val view = view
        val ad = ads.nativeAds.getOrNull(0)
        if (ad == null) {
            view?.visibility = View.GONE
        } else {
            if (imageView != null) {
                Glide.with(imageView!!).load(ad.adImageUrl).into(imageView!!)
            }
            // Short and long headlines go to separate views, with no fallback between them.
            titleView?.text = ad.shortHeadline
            subtitleView?.text = ad.description
            longTitleView?.text = ad.longHeadline
            adTagView?.text = view?.resources?.getString(R.string.advert_label)
            companyName?.text = ad.companyName
            // The logo is loaded only for a non-empty URL. Otherwise Glide is not called, so
            // adLogo keeps whatever image it already had.
            if (adLogo != null && !TextUtils.isEmpty(ad.adSquareLogoUrl)) {
                Glide.with(adLogo!!).load(ad.adSquareLogoUrl).into(adLogo!!)
            }
        }
    }
}
