/*
 * Callback that asks the host to begin dragging a given row.
 */
package cz.obrirel.torvelor.sectionconfig

import androidx.recyclerview.widget.RecyclerView

interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
