/*
 * Marks a holder that carries an optional click listener.
 */
package cz.obrirel.common.recycler.holder

interface IClickableViewHolder {
    var clickListener: IClickableViewholderListener?
}
