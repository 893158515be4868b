/*
 * Chooses a view type for each timeline item by reading the layout carried by its WrapContent
 * wrapper. The base createViewHolderByType throws for every type, so subclasses must override it.
 */
package cz.obrirel.cns.recycler.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.common.recycler.holder.IViewHolderFactory
import cz.obrirel.common.viewmodel.WrapContent

abstract class BaseTimelineViewHolderFactory : IViewHolderFactory {

  override fun <T> getItemViewtype(item: T, position: Int): Int {
    // Items that are not WrapContent have no layout to report, so they fail immediately.
    if (item !is WrapContent<*>) throw IllegalArgumentException("Wrong argument!!!")

    return item.layout
  }

  override fun <T : RecyclerView.ViewHolder> createViewHolderByType(
    parent: ViewGroup,
    viewType: Int
  ): T {
    throw IllegalArgumentException("Invalid view type")
  }
}
