/*
 * A combined native ad holder that binds the image, tag and title views on the combined layout.
 */
package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import cz.obrirel.ads.ui.holder.CombineAdvertViewHolder
import cz.obrirel.torvelor.R

open class TorvelorCombinedAdvertViewholder(parent: ViewGroup): CombineAdvertViewHolder(parent) {
    @get:LayoutRes
    override val layout: Int get() = R.layout.native_ad_combined_layout
    override fun init(view: View) {
        imageView = view.findViewById(R.id.image)
        // The layout's title view is assigned to longTitleView, not titleView.
        longTitleView = view.findViewById(R.id.title)
        adTagView = view.findViewById(R.id.adTag)
    }
}
