/*
 * RecyclerView cache extension that hands back views the adapter keeps alive instead of letting
 * the recycler bind or create new ones. A requested view type is matched against the layouts of
 * the player holders first and then against the non-recyclable holders. The holder is looked up by
 * the data item at the position, not by the position itself.
 */
package cz.obrirel.cns.video

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.kexts.removeFromParent

open class VideoViewCacheExtension
(
    private val adapter: IVideoAdapter<*>
) : RecyclerView.ViewCacheExtension() {

    @Suppress("UNCHECKED_CAST")
    override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
        val data = adapter.data
        val playerHolders: Map<Any?, BaseViewHolder<*>> = adapter.playerHolders as Map<Any?, BaseViewHolder<*>>
        // A type absent from both maps yields null, so the recycler falls back to its pool or
        // creates a holder.
        val holder: BaseViewHolder<*>? = if (playerHolders.values.map { it.layout }.contains(type)) {
            playerHolders[data[position]]
        } else {
            val nonRecyclableHolders: Map<Any?, BaseViewHolder<*>> = adapter.nonRecyclableHolders as Map<Any?, BaseViewHolder<*>>
            if (nonRecyclableHolders.values.map { it.layout }.contains(type)) nonRecyclableHolders[data[position]] else null
        }

        // This is called even when holder is null, so the adapter must accept a null holder.
        adapter.onNonRecyclableViewReused(holder, position)

        // To reuse a view, we must first detach it from the parent if one exists.
        holder?.itemView?.removeFromParent()

        // A null return lets RecyclerView continue its normal lookup.
        return holder?.itemView
    }
}
