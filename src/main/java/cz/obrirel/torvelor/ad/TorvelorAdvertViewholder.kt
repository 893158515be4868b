package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import cz.obrirel.ads.ui.holder.AdvertViewHolder
import cz.obrirel.torvelor.R

/**
 * Standard native ad layout: image, title, ad tag and gamble view.
 */
open class TorvelorAdvertViewholder(parent: ViewGroup): AdvertViewHolder(parent) {
    @LayoutRes
    override val layout: Int get() = R.layout.native_ad_layout
    override fun init(view: View) {
        setImageView(view.findViewById(R.id.image))
        setTitleView(view.findViewById(R.id.title))
        setAdTagView(view.findViewById(R.id.adTag))
        setAdGambleView(view.findViewById(R.id.adGamble))
    }
}
