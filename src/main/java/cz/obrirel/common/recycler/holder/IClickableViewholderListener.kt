/*
 * Receives holder clicks along with the item and an optional tag.
 */
package cz.obrirel.common.recycler.holder

interface IClickableViewholderListener {
    fun onHolderClick(holder: BaseViewHolder<*>, item: Any?, tag: Any? = null)
}
