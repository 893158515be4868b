/*
 * Picks a view type for an item and position, then creates the matching holder for that type.
 */
package cz.obrirel.common.recycler.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface IViewHolderFactory {
    fun <T: RecyclerView.ViewHolder> createViewHolderByType(parent: ViewGroup, viewType: Int): T
    fun <T> getItemViewtype(item: T, position: Int): Int
}
