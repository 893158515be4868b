/*
 * Turns an Ad into a bound native view holder. createView parses the ad into a NativeAd and asks
 * the subclass's getNativeAdLayout for a holder of the parsed type. It then binds the holder and
 * tags its view with it. An unparsable ad or a type with no layout returns null.
 */
package cz.obrirel.ads.ui.widget

import android.view.View
import android.view.ViewGroup
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.model.NativeVastModel
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.holder.VastAdvertViewHolder

abstract class NativeAdvertLayoutFactory() {

    fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> createView(
            parent: ViewGroup,
            ad: Ad,
            clickListener: IAdClickListener,
            regWidth: Int
    ): BaseAdvertViewHolder<out NativeBaseModel>? {

        val nativeAd = NativeAd.build<T>(ad) ?: return null

        return getNativeAdLayout<T, R>(nativeAd.type, parent)?.also { holder ->

            if (holder is VastAdvertViewHolder && nativeAd.type == NativeType.VAST) {
                // The cast is unchecked because generics are erased, and the VAST check selects
                // the NativeVastModel bind overload.
                @Suppress("UNCHECKED_CAST")
                (holder as VastAdvertViewHolder).bind(regWidth, nativeAd as NativeAd<NativeVastModel>, clickListener)
            } else {
                holder.bind(regWidth, nativeAd, clickListener)
            }
            // The holder becomes the view's tag, so it can be recovered from the view alone
            // through getTag.
            holder.view?.tag = holder
        }
    }

    abstract fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> getNativeAdLayout(adType: NativeType, parent: ViewGroup): R?
}
