package cz.obrirel.torvelor.ad

import android.view.View
import android.view.ViewGroup

import cz.obrirel.torvelor.R

/**
 * Large variant that also binds a subtitle view.
 */
class TorvelorBigAdvertViewholder(parent: ViewGroup) : TorvelorAdvertViewholder(parent) {

    override fun getLayout(): Int = R.layout.native_ad_big_layout

    override fun init(view: View) {
        setImageView(view.findViewById(R.id.image))
        setTitleView(view.findViewById(R.id.title))
        setSubtitleView(view.findViewById(R.id.subtitle))
        setAdTagView(view.findViewById(R.id.adTag))
        setAdGambleView(view.findViewById(R.id.adGamble))
    }
}
