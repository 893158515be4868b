/*
 * Lets a holder react when its view attaches to or detaches from the window.
 */
package cz.obrirel.common.recycler.holder

interface IAttachableViewHolder {
    fun onViewAttachedToWindow()
    fun onViewDetachedFromWindow()
}
