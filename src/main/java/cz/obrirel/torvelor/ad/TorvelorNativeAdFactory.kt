/*
 * Chooses a view holder for each native ad type. The big flag picks the large layouts for the
 * combined, advert and DRTG types. VAST always gets the same holder, and any other type gets null.
 */
package cz.obrirel.torvelor.ad

import android.view.ViewGroup

import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.holder.BaseAdvertViewHolder
import cz.obrirel.ads.ui.widget.NativeAdvertLayoutFactory

class TorvelorNativeAdFactory(val big: Boolean = false) : NativeAdvertLayoutFactory() {

    override fun <T : NativeBaseModel, R : BaseAdvertViewHolder<T>> getNativeAdLayout(
        adType: NativeType,
        parent: ViewGroup
    ): R? {

        // For example, with big true a COMBINED ad yields TorvelorBigCombinedAdvertViewholder. The
        // cast to R is unchecked, so a mismatch only surfaces where the caller uses the holder.
        return when (adType) {
            NativeType.VAST -> TorvelorVastAdvertViewHolder(parent)
            NativeType.COMBINED -> if (big) TorvelorBigCombinedAdvertViewholder(parent) else TorvelorCombinedAdvertViewholder(parent)
            NativeType.ADVERT -> if (big) TorvelorBigAdvertViewholder(parent) else TorvelorAdvertViewholder(parent)
            NativeType.DRTG -> if (big) TorvelorBigDRTGAdvertViewholder(parent) else TorvelorDRTGAdvertViewholder(parent)
            else -> null
        } as R
    }
}
