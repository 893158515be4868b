/*
 * Renders a quote and its author from HTML and, during text-to-speech, colors the part that has
 * already been read. bind defers to bindTTSState. bindHighlighted picks a case by comparing
 * lastIndexByTTS with the number of cite parts, and createSpanned adds up part lengths to find
 * where the highlight ends. bindNonHighlighted shows the plain text without coloring.
 */
package cz.obrirel.cns.recycler.holder

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.QuoteMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.kexts.setVisible

/**
 * ViewHolder for [QuoteMolecule]
 */
open class QuoteMoleculeViewHolder(itemView: View) : BaseContentViewHolder<QuoteMolecule>(itemView), ITtsViewHolder<QuoteMolecule> {

    val quoteCite: TextView = itemView.findViewById(R.id.quote_cite)
    val quoteAuthor: TextView = itemView.findViewById(R.id.quote_author)

    override fun bind(item: QuoteMolecule) {
        bindTTSState(item)
    }

    override fun bindHighlighted(item: QuoteMolecule) {
        setVisible(quoteAuthor, !item.author.isNullOrEmpty())
        val highlightColor: Int = ContextCompat.getColor(itemView.context, R.color.tts_highlight)
        // If there is no finished TTS text, nothing is redrawn and both views keep their current
        // text.
        val lastFinishedText = item.lastFinishedText ?: return
        val qoute = HtmlCompat.fromHtml(item.cite ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        val author = HtmlCompat.fromHtml(item.author ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
        when {
            // This exact value colors the whole cite and the whole author.
            item.lastIndexByTTS == -2147483647 -> {
                val citeSpan = SpannableString(qoute).apply {
                    setSpan(BoundedForegroundColorSpan(highlightColor, 0, this.length), 0, this.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                CnsUtil.setTextWithLinks(quoteCite, citeSpan)
                val authorSpan = SpannableString(author).apply {
                    setSpan(BoundedForegroundColorSpan(highlightColor, 0, this.length), 0, this.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                CnsUtil.setTextWithLinks(quoteAuthor, authorSpan)
            }
            // Past the cite parts, the reading is in the author, so the cite is fully colored and
            // the author only partly. If no branch matches, neither view is updated.
            item.lastIndexByTTS >= item.citeTtsParts.size && author.contains(lastFinishedText) -> {
                val citeSpan = SpannableString(qoute).apply {
                    setSpan(BoundedForegroundColorSpan(highlightColor, 0, this.length), 0, this.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                CnsUtil.setTextWithLinks(quoteCite, citeSpan)
                val authorSpan = createSpanned(author, item)
                CnsUtil.setTextWithLinks(quoteAuthor, authorSpan)
            }
            item.lastIndexByTTS < item.citeTtsParts.size && qoute.contains(lastFinishedText) -> {
                val citeSpan = createSpanned(qoute, item)
                CnsUtil.setTextWithLinks(quoteCite, citeSpan)
                CnsUtil.setTextWithLinks(quoteAuthor, author)
            }
        }
    }

    override fun bindNonHighlighted(item: QuoteMolecule) {
        setVisible(quoteAuthor, !item.author.isNullOrEmpty())
        // A null author or cite leaves that TextView's previous text in place.
        item.author?.let { CnsUtil.setTextWithLinks(quoteAuthor, HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)) }
        item.cite?.let { CnsUtil.setTextWithLinks(quoteCite, HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)) }
    }

    open fun createSpanned(complete: CharSequence, item: QuoteMolecule): SpannableString {
        val citeTtsParts = item.citeTtsParts
        val ttsParts = item.TTSParts
        val lastIndex = item.lastIndexByTTS
        val lastText = item.lastFinishedText ?: SpannableString("")
        // Example: take TTSParts lengths [10, 8, 12] with two cite parts. With lastIndex 1 and a
        // lastFinishedText of length 5, the result is 5 + 10 = 15. With lastIndex 3 and a
        // lastFinishedText of length 4, the two cite parts are dropped and one part is taken, so
        // the result is 4 + 12 = 16.
        val highlightEnd = when {
            item.lastIndexByTTS == -2147483647 -> {
                complete.length
            }
            item.lastIndexByTTS >= citeTtsParts.size -> {
                val citeTtsPartsSize = citeTtsParts.size
                lastText.length + ttsParts.drop(citeTtsPartsSize).take(lastIndex - citeTtsPartsSize).fold(0) { sum, part -> sum + part.length }
            }
            else -> {
                lastText.length + ttsParts.take(lastIndex).fold(0) { sum, part -> sum + part.length }
            }
        }
        val spanned = SpannableString(complete)
        // setSpan throws if highlightEnd exceeds complete.length, so the part lengths must match
        // the rendered text. This color comes from getColorForHighlight, but the full-highlight
        // cases in bindHighlighted read the resource directly, so overriding getColorForHighlight
        // changes only partial highlights.
        spanned.setSpan(BoundedForegroundColorSpan(getColorForHighlight(), 0, highlightEnd), 0, highlightEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return spanned
    }

    override fun getColorForHighlight(): Int =
        ContextCompat.getColor(itemView.context, R.color.tts_highlight)

    override val layout: Int get() {
        return R.layout.item_molecule_quote
    }
}
