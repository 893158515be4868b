package cz.obrirel.common.tts

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString

import cz.obrirel.common.util.BoundedForegroundColorSpan

/**
 * Interface that should be used for ViewHolders of RecyclerView that support TTS highlight
 */
interface ITtsViewHolder<T: IReadableByTTS> {
    /**
     * Bind the ViewHolder when the item is playing using TTS
     */
    fun bindHighlighted(item: T)

    /**
     * Bind the ViewHolder when the item is not playing using TTS
     */
    fun bindNonHighlighted(item: T)

    /**
     * Bind the ViewHolder to highlighted or non-highlighted state depending on TTS state
     */
    fun bindTTSState(item: T) {
        // Any value other than Int.MIN_VALUE, including Int.MIN_VALUE + 1 for fully finished,
        // counts as highlighted.
        if (item.lastIndexByTTS != Int.MIN_VALUE) {
            bindHighlighted(item)
        } else {
            bindNonHighlighted(item)
        }
    }

    /**
     * Color to be used for the highlight span
     */
    fun getColorForHighlight() = Color.LTGRAY

    /**
     * @return Highlighted text based on last part that was finished using TTS
     */
    fun getHighlightedText(item: T) : CharSequence? {
        val textParts = item.TTSParts
        val allText = item.getTextForTts()
        // Returns null when the index runs past the parts, so callers must handle no highlight.
        if (item.lastIndexByTTS >= textParts.size) return null
        val lastFinishedText = item.lastFinishedText
        val lastReadIndex = when (item.lastIndexByTTS) {
            // Int.MIN_VALUE + 1 means all parts finished, so the whole text is highlighted.
            Int.MIN_VALUE + 1 -> allText.length // If we're freshly done with all items
            else -> textParts.take(item.lastIndexByTTS).sumOf {
                it.length // Count all TTS parts before the current one
            } + (lastFinishedText?.length ?: 0) // And also the part that has been finished so finished words are highlighted in real time
        }
        val highlightedText = SpannableString(allText)
        val spanToApply = BoundedForegroundColorSpan(getColorForHighlight(), 0, lastReadIndex) // Use the counter to set the upper bound for highlighting
        // Start and end match the span's own bounds; lastReadIndex must not exceed allText.length
        // or setSpan throws.
        highlightedText.setSpan(spanToApply, 0, lastReadIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) // Highlight the part of text that is finished or is being read

        return highlightedText
    }

    /**
     * Notify changes in highlighting
     */
    fun updateHighlight(item: T) {
        bindHighlighted(item)
    }
}
