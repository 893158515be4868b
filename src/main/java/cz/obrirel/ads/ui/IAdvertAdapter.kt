package cz.obrirel.ads.ui

import androidx.recyclerview.widget.RecyclerView

import cz.obrirel.ads.ui.recycler.AdvertVisibilityScrollListener
import cz.obrirel.ads.ui.recycler.IAdvertAttachableListener

/**
 *  Adapter interface has to be inherit to onAdvert* view callbacks be propagated into host of view holders
 *  manager of adverts data-set in recycler view.
 */
interface IAdvertAdapter {

    /**
     * @return [List] of data-set items
     *
     * @return List<Any> a items which could be inserted into data-set
     */
    fun advertAdapterDataset(): List<Any>

    /**
     * Call [AdvertVisibilityScrollListener.onBindAdvertViewHolder] to change observed holder of recycler view.
     */
    fun onAdvertBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * Check is one of item implements [IAdvertAttachableListener]
     * and propagate method [IAdvertAttachableListener.onAdvertViewAttachedToWindow] from due
     */
    fun onAdvertViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Holders that do not implement IAdvertAttachableListener are ignored, so an adapter can
        // forward every attach event without checking the holder type first.
        if (holder is IAdvertAttachableListener) {
            holder.onAdvertViewAttachedToWindow()
        }
    }

    /**
     * Check is one of item implements [IAdvertAttachableListener]
     * and  propagate method [IAdvertAttachableListener.onAdvertViewDetachedFromWindow] from due
     */
    fun onAdvertViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        // Mirrors the attach hook; holders without IAdvertAttachableListener get no detach
        // callback either.
        if (holder is IAdvertAttachableListener) {
            holder.onAdvertViewDetachedFromWindow()
        }
    }

    /**
     * @return [AdvertVisibilityScrollListener] which observes visibility of advert holders of recycler view.
     */
    fun getAdvertVisibilityScrollListener(): AdvertVisibilityScrollListener
}
