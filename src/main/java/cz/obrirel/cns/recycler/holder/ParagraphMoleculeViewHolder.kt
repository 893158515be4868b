/*
 * Shows a paragraph molecule's styled text with links and text-to-speech highlighting. In this
 * class the text is set only by bindHighlighted or bindNonHighlighted, and bind then hides the
 * view together with its margins when the text is empty.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.ParagraphMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

/**
 * Zobrazi molekulu typu paragraph
 */
open class ParagraphMoleculeViewHolder(itemView : View): BaseContentViewHolder<ParagraphMolecule>(itemView), ITtsViewHolder<ParagraphMolecule> {

    var paragraph : TextView = itemView.findViewById(R.id.text)

	override fun bind(item: ParagraphMolecule) {
        bindTTSState(item)
		// The check reads the text as it stands after bindTTSState, so an empty paragraph, length
		// 0, is hidden without reserving the four margin dimensions.
		with(CommonUtil) { paragraph.setVisibilityWithoutReservedSpace(paragraph.text.length > 0, R.dimen.paragraph_start_margin, R.dimen.paragraph_top_margin, R.dimen.paragraph_end_margin, R.dimen.paragraph_bottom_margin) }
	}

    override fun bindHighlighted(item: ParagraphMolecule) {
        // Highlighted text comes from the interface's default implementation and is then linkified
        // like the plain text.
        CnsUtil.setTextWithLinks(paragraph, getHighlightedText(item))
    }

    override fun bindNonHighlighted(item: ParagraphMolecule) {
        CnsUtil.setTextWithLinks(paragraph, item.styledText)
    }

    override fun getHighlightedText(molecule: ParagraphMolecule): CharSequence? {
        return super<ITtsViewHolder>.getHighlightedText(molecule)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_paragraph
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }
}
