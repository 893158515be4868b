/*
 * Shows a paw mark over an ad, rotated by the angle AdHelper.getMarkRotation picks for the ad's
 * DSP. The view starts hidden and becomes visible once any setter is called.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.ui.R

class AdvertMarkImageView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val markView = ImageView(context).apply {
        setImageDrawable(context.getDrawable(R.drawable.ic_mark_paw))
    }

    init {
        addView(markView)
        // The background is a semi-transparent gray (alpha 0x7F).
        setBackgroundColor(0x7F444444)
        visibility = View.GONE
    }

    fun setAd(ad: Ad) {
        setAdDsp(ad.dsp)
    }

    /**
     * A null DSP still shows the mark, with the default 45-degree rotation.
     */
    fun setAdDsp(dsp: AdDsp?) {
        visibility = View.VISIBLE
        markView.rotation = AdHelper.getMarkRotation(dsp).toFloat()
    }

    fun setNativeAd(ad: NativeAd<*>) {
        setAdDsp(ad.dsp)
    }
}
