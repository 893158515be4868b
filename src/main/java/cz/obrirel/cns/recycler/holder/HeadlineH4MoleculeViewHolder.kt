/*
 * Renders an H4 headline molecule as HTML text with clickable links and text-to-speech
 * highlighting. bind passes the text's presence and the four h4 margin dimensions to
 * setVisibilityWithoutReservedSpace. The highlighted path shows getHighlightedText, and the plain
 * path parses the HTML.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.HeadlineH4Molecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

open class HeadlineH4MoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<HeadlineH4Molecule>(itemView),
    ITtsViewHolder<HeadlineH4Molecule> {

    var text: TextView = itemView.findViewById(R.id.text)

    override fun bind(item: HeadlineH4Molecule) {
        val hasText = item.text != null

        // This is skipped for null text, so an item without text never has its TTS state bound.
        if (hasText) {
            bindTTSState(item)
        }

        with(CommonUtil) { itemView.setVisibilityWithoutReservedSpace(hasText,
                R.dimen.h4_start_margin, R.dimen.h4_top_margin, R.dimen.h4_end_margin, R.dimen.h4_bottom_margin) }
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_headline_h4
    }

    override fun bindHighlighted(item: HeadlineH4Molecule) {
        text.text = getHighlightedText(item)
    }

    override fun bindNonHighlighted(item: HeadlineH4Molecule) {
        // This uses the same legacy HTML parse as the H3 holder, with null read as empty text.
        CnsUtil.setTextWithLinks(text, HtmlCompat.fromHtml(item.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
