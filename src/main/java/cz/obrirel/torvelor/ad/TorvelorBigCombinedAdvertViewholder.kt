/*
 * A combined ad holder that only switches to the big combined layout and inherits the binding.
 */
package cz.obrirel.torvelor.ad

import android.view.ViewGroup

import cz.obrirel.torvelor.R

class TorvelorBigCombinedAdvertViewholder(
    parent: ViewGroup
) : TorvelorCombinedAdvertViewholder(parent) {

    override val layout: Int get() = R.layout.native_ad_big_combined_layout
}
