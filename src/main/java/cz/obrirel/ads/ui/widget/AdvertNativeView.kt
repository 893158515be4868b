/*
 * A RelativeLayout subclass for native adverts, with a nested builder whose companion function
 * takes an Ad and branches on its type, reached as AdvertNativeViewBuilder.build(ad, required)
 * without a builder instance.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdType

internal class AdvertNativeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    class AdvertNativeViewBuilder {

        companion object {

            fun build(ad: Ad, required: Int): AdvertNativeView? {
                var advertNativeView: AdvertNativeView? = null
                when (ad.type) {
                    AdType.JSON -> {
                    }
                    AdType.EMPTY -> {
                        advertNativeView = null
                    }
                    else -> {}
                }

                return advertNativeView
            }
        }
    }
}
