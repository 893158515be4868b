package cz.obrirel.ads.ui.holder

import android.view.View

import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.ui.widget.IAdClickListener

/**
 * Basic interface for create a [Any] implementation
 * with an instance of [NativeAd] for bind a one of [NativeAd.nativeAds]
 * items to target view holder
 */
interface IAdvertViewHolder<T : NativeBaseModel>
    : IBaseAdvertViewHolder {

    /**
     * @return [View] an inflated view which uses as container for views
     * bound in function [bind]
     */
    val view: View?

    /**
     * Call for initialize a internal view fields of current view holder
     */
    fun init(view: View)

    /**
     * Call when holder will be bind to new [NativeAd]
     */
    fun bind(reqWidth: Int, ads: NativeAd<T>, clickListener: IAdClickListener)

}
