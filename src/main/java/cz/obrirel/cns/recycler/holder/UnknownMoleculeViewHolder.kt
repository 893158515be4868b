/*
 * Holder for unrecognized molecule types; it supplies its own layout and binds nothing from the
 * item.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.UnknownMolecule

class UnknownMoleculeViewHolder(itemView: View) : BaseContentViewHolder<UnknownMolecule>(itemView) {

    override fun bind(item: UnknownMolecule) {
    }

    override val layout: Int
        get() = R.layout.item_molecule_unknown
}
