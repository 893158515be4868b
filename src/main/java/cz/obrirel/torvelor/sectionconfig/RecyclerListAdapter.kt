/*
 * Adapter that shows the view model's sections as rows that can be reordered and checked. Each
 * time the view model's sections change, the whole item list is replaced. Touching a row's handle
 * asks the drag listener to start a drag. Moves reported back through onItemMove then reorder that
 * same list in place. Every bound row is given the one shared list of saved ids for its checkbox
 * listener.
 */
package cz.obrirel.torvelor.sectionconfig

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.cns.model.Section
import cz.obrirel.torvelor.R
import java.util.Collections

class RecyclerListAdapter(vm: SectionConfigViewmodel, dragStartListener: OnStartDragListener, val savedIds: List<Int>) : RecyclerView.Adapter<SectionViewHolder>(), ItemTouchHelperAdapter {

    var mDragStartListener: OnStartDragListener = dragStartListener

    var mItems: List<Section> = emptyList()

    var holders = mutableListOf<SectionViewHolder>()

    init {
        // The drag listener must also be a LifecycleOwner. Each emission replaces mItems wholesale
        // and redraws every row.
        vm.sectionsLD.observe(dragStartListener as LifecycleOwner) { sections ->
            mItems = sections
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(mItems[position], savedIds)
        // touching the handle starts dragging the row
        holder.handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(holder)
            }
            // Returning false leaves the event unconsumed, so the handle's other touch handling
            // still runs.
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_section, parent, false)
        val holder = SectionViewHolder(view)
        holders.add(holder)
        return holder
    }

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // The layout id serves as the single view type, since every row uses the same layout.
        return R.layout.item_section
    }

    override fun onItemDismiss(position: Int) {
    }

    /**
     * Moves one item by a chain of adjacent swaps, so the items in between shift by one. For
     * example, a move from 1 to 3 swaps 1 with 2 and then 2 with 3. The old item 1 ends at 3, and
     * the old items 2 and 3 end at 1 and 2.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(mItems, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(mItems, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }
}
