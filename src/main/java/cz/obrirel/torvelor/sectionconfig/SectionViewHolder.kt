/*
 * Row holder for one section: it shows the name, ties the checkbox to the shared list of selected
 * ids, and highlights itself while dragged. bind must run on every reuse because it replaces both
 * the checkbox listener and the click listener.
 */
package cz.obrirel.torvelor.sectionconfig

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sectionconfig.SectionCheckChangeListener
import com.google.android.material.snackbar.BranchClickListener
import cz.obrirel.cns.model.Section
import cz.obrirel.torvelor.R

class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {

    var title: TextView = itemView.findViewById(R.id.title)
    var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    var handle: View = itemView.findViewById(R.id.handle)
    // The fewest sections that stay checked.
    val minCheckedCount = 1

    fun bind(item: Section, savedIds: List<Int>) {
        title.text = item.name
        // Clearing the old listener first stops the isChecked update on a recycled row from firing
        // the previous section's listener and editing the shared list.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = savedIds.contains(item.uid)
        // keep the shared list of selected ids in sync with the checkbox
        checkBox.setOnCheckedChangeListener(SectionCheckChangeListener(savedIds as MutableList<Int>, item, this))
        itemView.setOnClickListener(BranchClickListener(this, savedIds, 27))
    }

    override fun onItemSelected() {
        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.button_disabled_state))
    }

    override fun onItemClear() {
        // Colour 0 is fully transparent, which removes the drag highlight.
        itemView.setBackgroundColor(0)
    }

    companion object {
        const val defaultViewType = 0
    }
}
