/*
 * A single callback that receives the position of a clicked grid item.
 */
package cz.obrirel.gallery

interface OnGridClickListener {
    fun onGridClick(pos: Int)
}
