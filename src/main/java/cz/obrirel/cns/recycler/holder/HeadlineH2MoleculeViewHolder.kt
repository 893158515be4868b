/*
 * Shows an H2 headline molecule and supports text-to-speech highlighting. bind binds the TTS state
 * and shows the row only when the item has text. Otherwise it hides the row, passing the four h2
 * margin dimensions. The TTS interface then calls bindHighlighted or bindNonHighlighted to set the
 * text.
 */
package cz.obrirel.cns.recycler.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.HeadlineH2Molecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.CommonUtil

open class HeadlineH2MoleculeViewHolder(itemView: View) :
    BaseContentViewHolder<HeadlineH2Molecule>(itemView),
    ITtsViewHolder<HeadlineH2Molecule> {

    override val layout: Int get() {
        return R.layout.item_molecule_headline_h2
    }

    var text: TextView = itemView.findViewById(R.id.text)

    override fun bind(item: HeadlineH2Molecule) {
        // When the text is null, the TTS state is never bound, so the text view keeps whatever it
        // had before.
        val hasText = item.text != null
        if(hasText) bindTTSState(item)
        with(CommonUtil) { itemView.setVisibilityWithoutReservedSpace(hasText,
            R.dimen.h2_start_margin, R.dimen.h2_top_margin, R.dimen.h2_end_margin, R.dimen.h2_bottom_margin
        ) }
    }

    override fun bindHighlighted(item: HeadlineH2Molecule) {
        text.text = getHighlightedText(item)
    }

    override fun bindNonHighlighted(item: HeadlineH2Molecule) {
        // Null text becomes an empty string, and the HTML is parsed in legacy mode before it is
        // set through CnsUtil.
        CnsUtil.setTextWithLinks(text, HtmlCompat.fromHtml(item.text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY))
    }

    override fun getColorForHighlight(): Int {
        // Resolved from resources each time it is called, so it follows the current context's
        // theme.
        return ContextCompat.getColor(itemView.context, R.color.tts_highlight)
    }
}
