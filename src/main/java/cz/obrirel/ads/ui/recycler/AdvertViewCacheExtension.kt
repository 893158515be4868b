/*
 * Hands RecyclerView cached advert item views before it uses its own pool. When the requested view
 * type matches the layout of a holder in the adapter's player or reusable holder maps, it returns
 * the holder stored for the dataset entry at that position. Before returning the view, it tells
 * the adapter about the reuse and detaches the view from any earlier parent.
 */
package cz.obrirel.ads.ui.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.holder.IBaseAdvertViewHolder

class AdvertViewCacheExtension(
    adapter: IAdvertVideoAdapter,
) : RecyclerView.ViewCacheExtension() {

    private val advertVideoAdapter = adapter

    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
        val dataset = advertVideoAdapter.advertAdapterDataset()
        val properties = advertVideoAdapter.advertVideoAdapterProperties

        fun Iterable<RecyclerView.ViewHolder?>.layouts() =
            map { (it as? IBaseAdvertViewHolder)?.layout }

        // Player holders are checked before reusable ones. A type match with no holder stored for
        // that entry yields null, and RecyclerView then creates the view as usual.
        val viewHolder = if ((properties?.playerHolders?.values?.layouts() ?: emptyList()).contains(type)) {
            properties?.playerHolders?.get(dataset[position])
        } else if ((properties?.reusableHolders?.values?.layouts() ?: emptyList()).contains(type)) {
            properties?.reusableHolders?.get(dataset[position])
        } else {
            null
        }

        // Detach the cached view from its previous parent before handing it back to the RecyclerView
        return viewHolder?.let {
            advertVideoAdapter.onAdvertNonRecyclableViewReused(it, position)

            val view = it.itemView
            view.parent?.let { parent ->
                (parent as? ViewGroup)?.removeView(view)
            }
            view
        }
    }
}
