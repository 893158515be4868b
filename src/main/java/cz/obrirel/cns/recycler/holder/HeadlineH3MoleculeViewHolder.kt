/*
 * Renders an H3 headline molecule as HTML text with links and text-to-speech highlighting. bind
 * hides the item view when the molecule has no text, and otherwise hands it to the TTS state
 * binding. bindHighlighted and bindNonHighlighted are the two ways the TextView gets its content.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.HeadlineH3Molecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

open class HeadlineH3MoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<HeadlineH3Molecule>(itemView),
    ITtsViewHolder<HeadlineH3Molecule> {

    var text: TextView = itemView.findViewById(R.id.text)

    override fun bind(item: HeadlineH3Molecule) {
        // Only null counts as absent, so an empty string keeps the item visible.
        val hasText = item.text != null

        if (hasText) {
            bindTTSState(item)
        }

        with(CommonUtil) { itemView.setVisibilityWithoutReservedSpace(hasText,
                R.dimen.h3_start_margin, R.dimen.h3_top_margin, R.dimen.h3_end_margin, R.dimen.h3_bottom_margin) }
    }

    override fun getColorForHighlight(): Int {
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_headline_h3
    }

    override fun bindHighlighted(item: HeadlineH3Molecule) {
        text.text = getHighlightedText(item)
    }

    override fun bindNonHighlighted(item: HeadlineH3Molecule) {
        // Null falls back to an empty string, which is parsed with legacy HTML rules before links
        // are set.
        CnsUtil.setTextWithLinks(text, HtmlCompat.fromHtml(item.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
    }
}
