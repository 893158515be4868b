/*
 * Binds a figure image through the base holder, then indents the image on both sides when it sits
 * inside an infobox. It also supplies the shared title rule with this view's context.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import android.view.ViewGroup
import cz.obrirel.cns.databinding.ItemMoleculeFigureBinding
import cz.obrirel.cns.molecule.FigureMolecule
import cz.obrirel.cns.recycler.holder.FigureMoleculeImageViewHolder
import cz.obrirel.torvelor.R

/**
 * [FigureMoleculeImageViewHolder] implementation for Torvelor specifics.
 */
class TorvelorFigureMoleculeImageViewHolder(
    private val binding: ItemMoleculeFigureBinding
) : FigureMoleculeImageViewHolder(binding.root), ITorvelorFigureMoleculeImageViewHolder {

    override fun bind(
        item: FigureMolecule,
        isInfoboxContent: Boolean,
        isOnlineContent: Boolean
    ) {
        super.bind(item)

        // Infobox figures get the default content margin on both sides, and everything else gets
        // 0. The 0 also clears a margin left over from an earlier infobox bind of this recycled
        // holder.
        val extraMargin = if (isInfoboxContent) {
            itemView.resources.getDimensionPixelSize(R.dimen.default_content_horizontal_margin)
        } else {
            0
        }

        with(binding.figureMoleculeImage) {
            // Reassigning layoutParams, rather than only mutating them, makes the view lay out
            // again with the new margins.
            layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = extraMargin
                marginEnd = extraMargin
            }
        }
    }

    override fun generateTitle(item: FigureMolecule): String = with(binding.root) {
        generateTitle(item, context)
    }
}
