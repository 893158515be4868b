/*
 * Table molecule holder that sets the HTML table font file, chooses each cell's background colour
 * and fixes the cell margins at 2 on the bottom and 0 on every other side.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import androidx.core.content.ContextCompat
import cz.obrirel.cns.databinding.ItemMoleculeTableBinding
import cz.obrirel.cns.model.TableCell
import cz.obrirel.cns.recycler.holder.TableMoleculeViewHolder
import cz.obrirel.torvelor.R

class TorvelorTableMoleculeViewHolder(
    binding: ItemMoleculeTableBinding
) : TableMoleculeViewHolder(binding.root) {

    override val HTMLTableFontFileName: String? get() = "roboto_regular.ttf"

    override fun getCellColor(cell: TableCell): Int {
        // Order matters. A cell with predefinedStyle 0 is highlighted even inside an infobox.
        // Other cells get the infobox background in infobox content and the plain table colour
        // elsewhere.
        val colorRes = when {
            cell.predefinedStyle == 0 -> R.color.table_highlight
            isInfoboxContent -> R.color.infobox_molecule_background
            else -> R.color.table_bg
        }
        return ContextCompat.getColor(itemView.context, colorRes)
    }

    override val cellMarginBottom: Int
        get() = 2

    override val cellMarginEnd: Int
        get() = 0

    override val cellMarginStart: Int
        get() = 0

    override val cellMarginTop: Int
        get() = 0
}
