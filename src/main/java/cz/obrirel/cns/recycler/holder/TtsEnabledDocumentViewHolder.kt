/*
 * Extends the base document row with text-to-speech highlighting. Both bind overloads draw the
 * base content and then apply the TTS state. bindHighlighted resets the title color only when the
 * shown title differs from the item's title. It then calls updateHighlight, which swaps in the
 * highlighted title text and colors the date on the final part.
 */
package cz.obrirel.cns.recycler.holder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.Document
import cz.obrirel.cns.viewmodel.ITimelineViewmodel
import cz.obrirel.common.tts.ITtsViewHolder

abstract class TtsEnabledDocumentViewHolder(
    view: View,
) : BaseDocumentViewHolder(view), ITtsViewHolder<Document> {

    override fun bind(item: Document) {
        super.bind(item, null)
        bindTTSState(item)
    }

    override fun bind(item: Document, vm: ITimelineViewmodel?) {
        super.bind(item, vm)
        bindTTSState(item)
    }

    override fun bindHighlighted(item: Document) {
        // Titles are compared as strings, so a row already showing this title keeps its current
        // styling.
        if (titleTxt?.text.toString() != item.title.toString()) {
            bindNonHighlighted(item)
        }
        updateHighlight(item)
    }

    override fun bindNonHighlighted(item: Document) {
        titleTxt?.setTextColor(ContextCompat.getColor(itemView.context, R.color.timeline_title_text_color))
    }

    override fun updateHighlight(item: Document) {
        titleTxt?.text = getHighlightedText(item)

        // highlight the date once the last TTS part is reached
        if (item.lastIndexByTTS == item.TTSParts.size - 1) {
            val highlightedDate = SpannableString(getFormattedDate(item)).apply {
                // The span runs from 0 to length, covering the whole formatted date.
                setSpan(ForegroundColorSpan(getColorForHighlight()), 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            dateTxt?.text = highlightedDate
        }
    }

    override fun getColorForHighlight(): Int =
        ContextCompat.getColor(itemView.context, R.color.tts_highlight)
}
