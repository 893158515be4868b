/*
 * Builds advert views from an Ad. init makes an AdvertWebView for web-style types, and initNative
 * hands native types to a NativeAdvertLayoutFactory. Each returns null or throws
 * IllegalArgumentException for the types it does not handle. Alongside sit dp/px conversions and
 * extensions that turn a VAST tag into a Media through SznExo2.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdType
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.vast.model.VastTagModel
import cz.obrirel.exo2.SznExo2
import cz.obrirel.exo2.iface.Media

internal object ViewUtils {

    fun NativeVastModel.toMedia(): Media? {
        return this.vastTagModel.toMedia()
    }

    fun VastTagModel.toMedia(): Media? {
        // The tag is encoded to a string first, and the Media is built from that string.
        return SznExo2.Factory.convertSerializedVastToMedia(this.encodeToString())
    }

    /**
     * Truncates toward zero, so 10 dp at density 2.625 gives 26.25, which becomes 26 px.
     */
    fun convertDpToPx(context: Context, dp: Int): Int =
            (dp * context.resources.displayMetrics.density).toInt()

    /**
     * Also truncates, so round trips can shrink: 26 px at density 2.625 gives 9.9, which becomes 9
     * dp.
     */
    fun convertPxToDp(context: Context, px: Float): Int =
            (px / context.resources.displayMetrics.density).toInt()

    fun init(
            context: Context,
            reqWidth: Int,
            ad: Ad,
            ln: IAdClickListener
    ): ViewGroup? {
        return when (ad.type) {
            // These types yield no view rather than an exception.
            AdType.EMPTY, AdType.ERROR -> null
            AdType.IFRAME, AdType.IFRAME_URL, AdType.CODE -> {
                try {
                    AdvertWebView(context)
                } catch (ex: Resources.NotFoundException) {
                    // Fall back to the application context when the given context cannot supply resources
                    context.applicationContext.let { ac ->
                        AdvertWebView(ac)
                    }
                }.also {
                    // Both the normal and the fallback view are loaded with the requested width
                    // and given the listener before they are returned.
                    it.loadAd(ad, reqWidth)
                    it.setOnAdClickListener(ln)
                }
            }
            AdType.CODE_URL -> throw IllegalArgumentException("Unsupported advertisement!!!")
            else -> throw IllegalArgumentException("Unsupported advertisement!!!")
        }
    }

    fun initNative(factory: NativeAdvertLayoutFactory,
                   parent: ViewGroup,
                   reqWidth: Int,
                   ad: Ad,
                   clickListener: IAdClickListener
    ): BaseAdvertViewHolder<out NativeBaseModel>? {

        return when (ad.type) {
            // CODE is also handled by init, so either path accepts it. Here the factory gets the
            // widest generic arguments.
            AdType.JSON, AdType.VAST, AdType.JSON_URL, AdType.VAST_URL, AdType.CODE -> factory.createView<NativeBaseModel, BaseAdvertViewHolder<NativeBaseModel>>(
                    parent,
                    ad,
                    clickListener,
                    reqWidth
            )
            else -> throw IllegalArgumentException("Unsupported advertisement!!!")
        }
    }
}
