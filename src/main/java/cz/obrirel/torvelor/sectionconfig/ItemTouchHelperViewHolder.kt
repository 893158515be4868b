/*
 * Callbacks that let a row react when a drag picks it up or releases it.
 */
package cz.obrirel.torvelor.sectionconfig

interface ItemTouchHelperViewHolder {
    fun onItemSelected()

    fun onItemClear()
}
