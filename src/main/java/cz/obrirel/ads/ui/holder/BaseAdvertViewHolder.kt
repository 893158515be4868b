package cz.obrirel.ads.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cz.obrirel.ads.model.NativeAd
import cz.obrirel.ads.model.NativeBaseModel
import cz.obrirel.ads.model.NativeType
import cz.obrirel.ads.ui.widget.IAdClickListener

import java.lang.ref.WeakReference

/**
 * Class implements [IAdvertViewHolder] interface used for creation
 * a default inherit types based on [NativeBaseModel]
 * [Advert]/[Banner]
 */
abstract class BaseAdvertViewHolder<T : NativeBaseModel>
internal constructor(
        parent: ViewGroup) : IAdvertViewHolder<T> {

    override
    var view: View? = null

    init {
        //initialize view holder view
        LayoutInflater.from(parent.context)
                .inflate(layout, parent, false)?.let {
                    view = it
                    // init runs only when inflation returns a view, so view stays null otherwise.
                    init(it)
                }
    }

    /**
     * Held weakly so a bound holder does not keep the click listener alive.
     */
    var listener: WeakReference<IAdClickListener>? = null

    override
    fun bind(reqWidth: Int, ads: NativeAd<T>, clickListener: IAdClickListener) {
        listener = WeakReference(clickListener)
        // forwards clicks on the root view, with the first item's click url, to the weakly held
        // listener
        view?.setOnClickListener {
            ads.nativeAds.firstOrNull()?.clickUrl?.let { url -> listener?.get()?.onClick(url, ads.type == NativeType.BANNER) }
        }
    }

}
