/*
 * The standard native ad holder. It inflates the small ad layout and binds the image, title, ad
 * tag and gamble views by id. It is open so the big variant can swap the layout.
 */
package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import cz.obrirel.ads.ui.holder.AdvertViewHolder
import cz.obrirel.torvelor.R

open class TorvelorAdvertViewholder(parent: ViewGroup): AdvertViewHolder(parent) {
    @get:LayoutRes
    override val layout: Int get() = R.layout.native_ad_layout
    /**
     * No subtitle is bound here, unlike the big variant.
     */
    override fun init(view: View) {
        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.title)
        adTagView = view.findViewById(R.id.adTag)
        adGambleView = view.findViewById(R.id.adGamble)
    }
}
