/*
 * A DRTG ad holder drawn with the combined layout.
 */
package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.ui.holder.DRTGAdvertViewHolder
import cz.obrirel.torvelor.R

open class TorvelorDRTGAdvertViewholder(parent: ViewGroup) : DRTGAdvertViewHolder(parent) {

    override val layout: Int get() = R.layout.native_ad_combined_layout

    override fun init(view: View) {
        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.title)
        // The price is shown in the layout's subtitle view, so any layout used must contain that
        // id.
        priceView = view.findViewById(R.id.subtitle)
        adTagView = view.findViewById(R.id.adTag)
    }

}
