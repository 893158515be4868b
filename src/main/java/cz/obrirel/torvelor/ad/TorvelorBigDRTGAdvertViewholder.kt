/*
 * A DRTG holder that uses the big combined layout with its parent's binding unchanged.
 */
package cz.obrirel.torvelor.ad

import android.view.ViewGroup

import cz.obrirel.torvelor.R

class TorvelorBigDRTGAdvertViewholder(parent: ViewGroup) : TorvelorDRTGAdvertViewholder(parent) {
    override val layout: Int get() = R.layout.native_ad_big_combined_layout
}
