package cz.obrirel.ads.ui.holder

import androidx.annotation.LayoutRes

/**
 * Supplies the root layout that BaseAdvertViewHolder inflates during construction.
 */
interface IBaseAdvertViewHolder {
    /**
     * @return layout resource id which represent a root view
     * of [View] container
     */
    @get:LayoutRes
    val layout: Int
}
