/*
 * Callbacks that report a row being moved or dismissed in a list.
 */
package cz.obrirel.torvelor.sectionconfig

interface ItemTouchHelperAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)

    fun onItemDismiss(position: Int)
}
