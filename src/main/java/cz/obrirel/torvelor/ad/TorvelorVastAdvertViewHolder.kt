/*
 * A VAST video ad holder that inflates the VAST layout and, through view binding, hands the player
 * container, player view, advert mark and tag to the base holder's fields.
 */
package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import cz.obrirel.ads.ui.holder.VastAdvertViewHolder
import cz.obrirel.torvelor.R
import cz.obrirel.torvelor.databinding.NativeVastAdLayoutBinding

class TorvelorVastAdvertViewHolder(parent: ViewGroup) : VastAdvertViewHolder(parent) {

    @get:LayoutRes
    override val layout: Int get() = R.layout.native_vast_ad_layout

    override fun initViews(view: View) {
        with(NativeVastAdLayoutBinding.bind(view)) {
            // The qualifier is needed because the binding has properties with the same names.
            // Inside with, the bare name refers to the binding, so without it the binding's
            // property would be assigned to itself.
            this@TorvelorVastAdvertViewHolder.playerContainer = playerContainer
            exoAdvertPlayerView = playerView
            this@TorvelorVastAdvertViewHolder.advertMark = advertMark
            adTagView = adTag
        }
    }
}
