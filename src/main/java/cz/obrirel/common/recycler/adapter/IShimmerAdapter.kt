/*
 * Adds and removes placeholder shimmer rows in an adapter's backing list. Implementers supply the
 * adapter, its mutable data set and two layout ids. showShimmer appends wrapped ShimmerLayoutModel
 * items and notifies one inserted range. hideShimmer walks the list and removes each matching item
 * with its own removal notification. Both return without effect off the main thread.
 */
package cz.obrirel.common.recycler.adapter

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.model.ShimmerLayoutModel
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.viewmodel.WrapContent

interface IShimmerAdapter {

    val adapterForShimmer : RecyclerView.Adapter<*>
    val dataSetForShimmer : MutableList<*>?
    fun shimmerLayout(): Int
    fun shimmerContainer(): Int

    fun hideShimmer() {
        // With no data set there is nothing to hide.
        hideShimmer(dataSetForShimmer ?: return)
    }

    fun showShimmer(count: Int = 1) {
        showShimmer(shimmerLayout(), count)
    }

    fun hideShimmer(dataSet: MutableList<*>) {
        if (!CommonUtil.isOnMainThread()) return
        val iterator = dataSet.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val wrapContent = item as? WrapContent<*>
            val shimmer = wrapContent?.content
            if (shimmer is ShimmerLayoutModel && shimmer.layout == shimmerLayout()) {
                // The position is read before removal, so the notification matches the list the
                // adapter last saw.
                val position = dataSet.indexOf(item)
                iterator.remove()
                adapterForShimmer.notifyItemRemoved(position)
            } else if (wrapContent?.layout == shimmerContainer() || item is ShimmerLayoutModel) {
                val position = dataSet.indexOf(item)
                iterator.remove()
                adapterForShimmer.notifyItemRemoved(position)
            }
        }
    }

    fun showShimmer(layout: Int, count: Int) {
        if (!CommonUtil.isOnMainThread()) return
        @Suppress("UNCHECKED_CAST")
        val ds = dataSetForShimmer as? MutableList<Any?> ?: return
        val start = ds.size
        repeat(count) {
            // The third argument counts on from the old size, so start 5 with count 3 gives 5, 6
            // and 7.
            ds.add(WrapContent(ShimmerLayoutModel(layout), shimmerContainer(), start + it))
        }
        adapterForShimmer.notifyItemRangeInserted(start, count)
    }

}
