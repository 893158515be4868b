/*
 * Declares an abstract holder for Banner ads on top of BaseAdvertViewHolder, so subclasses get the
 * inflated layout and supply layout and init.
 */
package cz.obrirel.ads.ui.holder

import android.view.ViewGroup

import cz.obrirel.ads.model.Banner
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.widget.IAdClickListener

abstract class DBAdvertViewHolder internal constructor(parent: ViewGroup) : BaseAdvertViewHolder<Banner>(parent) {
    override fun bind(reqWidth: Int, ad: NativeAd<Banner>, clickListener: IAdClickListener) {
        throw UnsupportedOperationException("Not Implemented!!")
    }
}
