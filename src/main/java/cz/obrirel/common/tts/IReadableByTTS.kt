package cz.obrirel.common.tts

import android.os.Parcelable

/**
 * Common TTS protocol
 */
interface IReadableByTTS : Parcelable {

    companion object {
        val SPLIT_SEPARATORS = arrayOf(".")

        /* Sentinel values of lastIndexByTTS: all parts read / nothing read yet. */
        const val ITEM_TTS_DONE = Int.MIN_VALUE + 1
        const val ITEM_TTS_NONE = Int.MIN_VALUE
    }

    /**
     * Whole [stringId] is/should be unique in list of items being/or to be  speeched.
     */
    val stringId: String

    /** TTS begin-read from index of [getTextForTts]
     * SET goes via [onTTSPartFinished]
     *
     * @see IReadableByTTS.onTTSPartFinished
     */
    var lastIndexByTTS: Int

    /** text of item this interface is helping with
     */
    fun getTextForTts(): CharSequence = ""

    fun onTTSPartFinished(finishedPartIndex: Int) {
        // Finishing the last part marks the item done, e.g. 3 parts and finished index 2 gives
        // ITEM_TTS_DONE; otherwise the index itself is stored.
        lastIndexByTTS = if (TTSParts.size == finishedPartIndex + 1) ITEM_TTS_DONE else finishedPartIndex
    }

    /** separators to perform text-split by
     */
    fun getSplitSeparators() = SPLIT_SEPARATORS

    /**
     * text portions of [getTextForTts] performed by [getSplitSeparators]
     */
    val TTSParts: List<String> get() = performTtsSplit(getTextForTts().toString())

    val lastFinishedText: CharSequence? get() {
        return TTSParts.run {
            // Both sentinels are far below zero, so they always pass this check; an index at or
            // past size yields null.
            if (lastIndexByTTS < size) {
                when (lastIndexByTTS) {
                    // Done returns the last part, or null if there are no parts.
                    ITEM_TTS_DONE -> lastOrNull()
                    ITEM_TTS_NONE -> null
                    else -> this[lastIndexByTTS]
                }
            } else null
        }
    }

    /* Splits the text by the separators, keeps each separator at the end of its part
     * and drops empty parts. */
    fun performTtsSplit(
            text: String?
    ): List<String> {
        if (text == null) return emptyList()

        val separators = getSplitSeparators()
        val items = text.split(*separators).toMutableList()

        for ((index, part) in items.withIndex()) {
            if (index != items.lastIndex) {
                val nextIndex = index + 1
                var separatorPosition = 0
                // Earlier entries already carry their separator, so this sum is the position of
                // the separator after the part at index. For example, "a.b.c" gives 1 and then 3.
                items.take(nextIndex).forEach { separatorPosition += it.length }
                // Works only for one-character separators, since one character is re-appended.
                items[index] = "$part${if (separatorPosition in 0 until text.length) "${text[separatorPosition]}" else ""}"
            }

        }

        // re-append the trailing separator to the last part
        for (separator in getSplitSeparators())
            // split leaves an empty last part when text ends with a separator, and that part is
            // dropped below, so the separator is added only to a non-empty last part.
            if (text.takeLast(1) == separator && items.last().isNotEmpty()) {
                items[items.lastIndex] = "${items.last()}$separator"
            }

        return items.filter { it.isNotEmpty() }.toMutableList()
    }
}
