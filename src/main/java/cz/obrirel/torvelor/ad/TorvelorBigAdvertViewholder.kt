/*
 * A larger native ad holder that uses the big ad layout but otherwise behaves like its parent.
 */
package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import cz.obrirel.torvelor.R

class TorvelorBigAdvertViewholder(parent: ViewGroup) : TorvelorAdvertViewholder(parent) {

    override val layout: Int get() = R.layout.native_ad_big_layout

    /**
     * Repeats the parent's binding and also binds a subtitle, so the big layout must provide that
     * id.
     */
    override fun init(view: View) {
        imageView = view.findViewById(R.id.image)
        titleView = view.findViewById(R.id.title)
        subtitleView = view.findViewById(R.id.subtitle)
        adTagView = view.findViewById(R.id.adTag)
        adGambleView = view.findViewById(R.id.adGamble)
    }
}
