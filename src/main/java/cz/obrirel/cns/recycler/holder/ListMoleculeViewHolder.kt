/*
 * Renders a ListMolecule as one styled text view. bindNonHighlighted clears listRoot and builds a
 * single CharSequence for all items: fillLayoutWithGraphicItem draws bullets and
 * fillLayoutWithDecimal draws counters. It then places that text in a freshly created
 * FontChangableTextView. Each item becomes its own paragraph ending in " \n", indented by its
 * depth through LeadingMarginSpans that also paint the marker. Items up to the molecule's
 * lastIndexByTTS get the TTS highlight color. Marker styles come from per-depth lists, with
 * defaults for depths those lists do not cover.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.ListItem
import cz.obrirel.cns.molecule.ListMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.widget.FontChangableTextView
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import java.util.Stack

open class ListMoleculeViewHolder(itemView: View) : BaseContentViewHolder<ListMolecule>(itemView),
    ITtsViewHolder<ListMolecule> {

    /**
     * The IntDef annotations let lint check that style fields hold one of these codes; TYPE_NONE
     * belongs to neither set.
     */
    companion object {
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            TYPE_CIRCLE, TYPE_DISC, TYPE_SQUARE
        )
        annotation class ListUnOrderedStyleType

        @Retention(AnnotationRetention.SOURCE)
        @IntDef(
            TYPE_DECIMAL, TYPE_LOWER_ALPHA, TYPE_UPPER_ALPHA, TYPE_UPPER_ROMAN, TYPE_LOWER_GREECE
        )
        annotation class ListOrderedStyleType

        const val TYPE_NONE = 8
        const val TYPE_CIRCLE = 0
        const val TYPE_DISC = 1
        const val TYPE_SQUARE = 2

        const val TYPE_DECIMAL = 3
        const val TYPE_LOWER_ALPHA = 4
        const val TYPE_UPPER_ALPHA = 5
        const val TYPE_UPPER_ROMAN = 6
        const val TYPE_LOWER_GREECE = 7
    }

    /**
     * A new instance replaces this on every bindNonHighlighted. The ordered-list margin spans read
     * this property when layout asks for margins, so it must point at the view that displays the
     * text.
     */
    open var textView: FontChangableTextView? = null

    /**
     * This is in whole pixels. It is the circle radius and half the square's side, so a bullet is
     * 2 * REFLECTOR_WIDTH wide.
     */
    open val REFLECTOR_WIDTH: Int = itemView.resources.run {
        getDimensionPixelSize(R.dimen.list_reflector_width)
    }

    /**
     * This indent is added once per depth level; e.g. depth 2 with 16px puts the marker 32px plus
     * MARGIN_LEFT from the edge.
     */
    open val REFLECTOR_MARGIN_LEFT: Int = itemView.resources.run {
        getDimensionPixelSize(R.dimen.list_reflector_margin_left)
    }

    /**
     * This gap between the marker and the item text is also the whole indent in
     * fillLayoutWithNone.
     */
    open val REFLECTOR_TEXT_SPACE: Int = itemView.resources.run {
        getDimensionPixelSize(R.dimen.list_reflector_text_space)
    }

    open val CAPTION_TEXT_SEPARATOR = " - "
    open val ALPHA_SEPARATOR = "."
    open val ALPHA_LOWER_START_INDEX = 'a'.code
    open val ALPHA_UPPER_START_INDEX = 'A'.code
    open val ALPHA_SIZE: Int = 26
    /**
     * The end is exclusive (start + 26), so intToAlpha receives a range of 26.
     */
    open val ALPHA_LOWER_END_INDEX = ALPHA_LOWER_START_INDEX + ALPHA_SIZE
    open val ALPHA_UPPER_END_INDEX = ALPHA_UPPER_START_INDEX + ALPHA_SIZE

    // identifies range of lower cased greece letters in Unicode table
    open val LOWER_GREECE_START_INDEX = 0x03b1
    open val LOWER_GREECE_END_INDEX = 0x03c9

    @ListUnOrderedStyleType
    open val defaultGraphicStyleType = TYPE_SQUARE

    @ListOrderedStyleType
    open val defaultDecimalStyleType = TYPE_DECIMAL

    /**
     * This is indexed by item depth: depths 0 to 4 use these entries, and any other depth,
     * including a negative one, falls back to defaultGraphicStyleType.
     */
    @ListUnOrderedStyleType
    open val styleUnOrderedDepthList: List<Int> = listOf(
        TYPE_DISC,
        TYPE_CIRCLE,
        TYPE_SQUARE,
        TYPE_SQUARE,
        TYPE_SQUARE,
    )

    /**
     * This is indexed by item depth: depth 0 counts 1, 2, 3; depth 1 counts a, b, c; depth 2
     * counts I, II, III. Depths without an entry use defaultDecimalStyleType.
     */
    @ListOrderedStyleType
    open val styleOrderedDepthList: List<Int> = listOf(
        TYPE_DECIMAL,
        TYPE_LOWER_ALPHA,
        TYPE_UPPER_ROMAN,
        TYPE_DECIMAL,
        TYPE_LOWER_ALPHA
    )

    val listRoot: ViewGroup = itemView.findViewById(R.id.listRoot)

    override fun bind(item: ListMolecule) {
        bindTTSState(item)
    }

    override fun bindNonHighlighted(item: ListMolecule) {
        // The previous text view is removed so that rebinding a recycled holder does not stack
        // views.
        listRoot.removeAllViews()

        val items: List<ListItem> = item.items.toList()

        // 0 renders graphic bullets, 1 renders ordered markers, anything else renders nothing
        val content: CharSequence = when (item.orderStyle) {
            0 -> {
                fillLayoutWithGraphicItem(
                    items, item.lastIndexByTTS
                )
            }

            1 -> {
                fillLayoutWithDecimal(items, item.lastIndexByTTS)
            }

            else -> ""
        }

        // The view is created after the content is built. The decimal margin spans measure through
        // textView only later, at layout, so they see this instance.
        textView = FontChangableTextView(itemView.context)
        textView?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        textView?.let { CnsUtil.setTextWithLinks(it, content) }
        listRoot.addView(textView)
    }

    override fun bindHighlighted(item: ListMolecule) {
        // Highlighting comes from lastIndexByTTS inside the content builders, so both bind paths
        // produce the same output.
        bindNonHighlighted(item)
    }

    override val layout: Int get() = R.layout.item_molecule_list

    /**
     * Each item is indented only by REFLECTOR_TEXT_SPACE, with no marker. Styling and highlighting
     * work as in the other builders.
     */
    open fun fillLayoutWithNone(
        items: List<ListItem>,
        molLastIndexByTTS: Int,
    ): CharSequence {
        var textCollector: CharSequence = ""
        items.forEachIndexed { index, currentItem ->
            val textLine = SpannableString(currentItem.styledText)
            textLine.setSpan(
                LeadingMarginSpan.Standard(REFLECTOR_TEXT_SPACE), 0,
                currentItem.styledText.length, 0
            )

            val textLineWithEndLine =
                SpannableString(TextUtils.concat(textLine, " \n"))
            textLineWithEndLine.setSpan(
                TextAppearanceSpan(
                    itemView.context,
                    R.style.ListMoleculeTextStyle
                ),
                0,
                textLineWithEndLine.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // -2147483647 marks every item as highlighted
            if (index <= molLastIndexByTTS || molLastIndexByTTS == -2147483647) {
                // E.g. lastIndexByTTS 1 colors items 0 and 1; -1 colors none.
                textLineWithEndLine.setSpan(
                    BoundedForegroundColorSpan(
                        getColorForHighlight(),
                        0,
                        textLineWithEndLine.length
                    ),
                    0,
                    textLineWithEndLine.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            textCollector = TextUtils.concat(textCollector, textLineWithEndLine)
        }

        return textCollector

    }

    /**
     * This base indent is added to every level's marker position. It is 0 here and can be
     * overridden.
     */
    open val MARGIN_LEFT: Int
        get() = 0

    /**
     * The color is resolved from resources on each call, once per highlighted item.
     */
    @ColorInt
    override fun getColorForHighlight(): Int =
        ContextCompat.getColor(itemView.context, R.color.tts_highlight)

    /**
     * Each item gets a depth-based indent, a bullet shape chosen by depth, and a text gap; the
     * items are concatenated into one spanned text.
     */
    open fun fillLayoutWithGraphicItem(
        items: List<ListItem>,
        molLastIndexByTTS: Int,
    ): CharSequence {
        var textCollector: CharSequence = ""
        items.forEachIndexed { index, currentItem ->
            @ListUnOrderedStyleType val styleType =
                styleUnOrderedDepthList.getOrNull(currentItem.depth) ?: defaultGraphicStyleType

            val textLine = SpannableString(currentItem.styledText)
            // E.g. depth 1 with a 16px level margin and MARGIN_LEFT 0 gives 16px, which is where
            // the bullet's left edge is drawn.
            val leftMarginWithoutTextSpace =
                currentItem.depth * REFLECTOR_MARGIN_LEFT + MARGIN_LEFT
            // This span both reserves the depth indent and paints the bullet. Painting happens
            // only when first is true, so wrapped continuation lines get no bullet.
            textLine.setSpan(
                object : LeadingMarginSpan {

                    override fun getLeadingMargin(first: Boolean): Int =
                        leftMarginWithoutTextSpace

                    override fun drawLeadingMargin(
                        c: Canvas,
                        p: Paint,
                        x: Int,
                        dir: Int,
                        top: Int,
                        baseline: Int,
                        bottom: Int,
                        text: CharSequence,
                        start: Int,
                        end: Int,
                        first: Boolean,
                        layout: Layout
                    ) {
                        if (first) {
                            // The same Paint draws the text afterwards, so its style is saved here
                            // and restored after the shape.
                            val currentPainStyle = p.style
                            when (styleType) {
                                TYPE_CIRCLE -> {
                                    p.style = Paint.Style.STROKE
                                    // The vertical center sits half the descent above the
                                    // baseline; e.g. baseline 40 and bottom 50 give y = 35.
                                    c.drawCircle(
                                        (leftMarginWithoutTextSpace + REFLECTOR_WIDTH).toFloat(),
                                        (baseline - (bottom - baseline) / 2).toFloat(),
                                        REFLECTOR_WIDTH.toFloat(),
                                        p
                                    )
                                }

                                TYPE_DISC -> {
                                    p.style = Paint.Style.FILL
                                    c.drawCircle(
                                        (leftMarginWithoutTextSpace + REFLECTOR_WIDTH).toFloat(),
                                        (baseline - (bottom - baseline) / 2).toFloat(),
                                        REFLECTOR_WIDTH.toFloat(),
                                        p
                                    )
                                }

                                TYPE_SQUARE -> {
                                    p.style = Paint.Style.FILL
                                    val base = baseline - (bottom - baseline) / 2
                                    // The square is 2 * REFLECTOR_WIDTH on each side and is
                                    // centered on the same y as the circles.
                                    c.drawRect(
                                        leftMarginWithoutTextSpace.toFloat(),
                                        (base - REFLECTOR_WIDTH).toFloat(),
                                        (leftMarginWithoutTextSpace + REFLECTOR_WIDTH * 2).toFloat(),
                                        (base + REFLECTOR_WIDTH).toFloat(),
                                        p
                                    )
                                }
                            }
                            p.style = currentPainStyle
                        }
                    }
                }, 0, currentItem.styledText.length, 0
            )

            // Android adds the leading margins of all LeadingMarginSpans on a paragraph, so text
            // starts at the depth indent plus REFLECTOR_WIDTH plus REFLECTOR_TEXT_SPACE.
            textLine.setSpan(
                LeadingMarginSpan.Standard(REFLECTOR_WIDTH + REFLECTOR_TEXT_SPACE), 0,
                currentItem.styledText.length, 0
            )

            // The newline closes the paragraph, so each item gets its own margins and its own
            // first-line marker.
            val itemCollector = TextUtils.concat(textLine, " \n")
            val itemCollectorWithEndLine = SpannableString(itemCollector)
            itemCollectorWithEndLine.setSpan(
                TextAppearanceSpan(
                    itemView.context,
                    R.style.ListMoleculeTextStyle
                ),
                0,
                itemCollectorWithEndLine.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // -2147483647 marks every item as highlighted
            if (index <= molLastIndexByTTS || molLastIndexByTTS == -2147483647) {
                itemCollectorWithEndLine.setSpan(
                    BoundedForegroundColorSpan(
                        getColorForHighlight(),
                        0,
                        itemCollectorWithEndLine.length
                    ),
                    0,
                    itemCollectorWithEndLine.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textCollector = TextUtils.concat(textCollector, itemCollectorWithEndLine)

        }

        return textCollector
    }

    /**
     * Items are numbered per nesting level. Entering a deeper level saves the current counter, and
     * returning restores it, so a parent list keeps counting after a sublist.
     */
    open fun fillLayoutWithDecimal(
        items: List<ListItem>,
        molLastIndexByTTS: Int,
    ): CharSequence {
        var textCollector: CharSequence = ""
        // The stack holds the counters of the enclosing levels; orderPrefix is the counter of the
        // current level.
        val stack = Stack<Int>()
        var orderPrefix: Int = 0

        var depth = 0

        items.forEachIndexed { index, currentItem ->
            if (depth < currentItem.depth) {
                // E.g. going from depth 0 to 2 pushes the depth-0 counter and then a 0 for the
                // skipped depth 1, so that later returning to depth 1 pops 0 and restarts at 1.
                stack.push(orderPrefix)
                repeat(currentItem.depth - depth - 1) { stack.push(0) }
                orderPrefix = 0
            } else if (depth > currentItem.depth) {
                // One level is popped per depth step, so a jump up by several depths restores
                // the counter of the level the item returns to. If the depth drops with no
                // matching push, pop() throws EmptyStackException.
                repeat(depth - currentItem.depth) { orderPrefix = stack.pop() }
            }


            // The depth is recorded only after the stack adjustment, because the branches above
            // compare against the previous item's depth.
            depth = currentItem.depth

            @ListOrderedStyleType val styleType =
                styleOrderedDepthList.getOrNull(depth) ?: defaultDecimalStyleType

            // Every branch increments before formatting, so each level starts at 1 (or a, or I).
            // E.g. depths 0, 0, 1, 1, 0 give 1, 2, a, b, 3.
            val bulletText = when (styleType) {
                TYPE_LOWER_ALPHA -> {
                    orderPrefix += 1
                    intToAlpha(orderPrefix, ALPHA_LOWER_START_INDEX, ALPHA_LOWER_END_INDEX)
                }

                TYPE_UPPER_ALPHA -> {
                    orderPrefix += 1
                    intToAlpha(orderPrefix, ALPHA_UPPER_START_INDEX, ALPHA_UPPER_END_INDEX)
                }

                TYPE_UPPER_ROMAN -> {
                    orderPrefix += 1
                    intToRoman(orderPrefix)
                }

                // TYPE_DECIMAL
                else -> {
                    // This covers TYPE_DECIMAL and any code without a branch, TYPE_LOWER_GREECE
                    // included.
                    orderPrefix += 1
                    orderPrefix.toString()
                }

            }
            val textLine = SpannableString(currentItem.styledText)
            val leftMarginWithoutTextSpace =
                currentItem.depth * REFLECTOR_MARGIN_LEFT + MARGIN_LEFT
            // The first span reserves the depth indent and draws "<marker>." at the indent on the
            // first line's baseline, in FILL style.
            textLine.setSpan(
                object : LeadingMarginSpan {

                    override fun getLeadingMargin(first: Boolean): Int =
                        leftMarginWithoutTextSpace

                    override fun drawLeadingMargin(
                        c: Canvas,
                        p: Paint,
                        x: Int,
                        dir: Int,
                        top: Int,
                        baseline: Int,
                        bottom: Int,
                        text: CharSequence,
                        start: Int,
                        end: Int,
                        first: Boolean,
                        layout: Layout
                    ) {
                        if (first) {
                            val currentPainStyle = p.style
                            p.style = Paint.Style.FILL
                            c.drawText(
                                "$bulletText$ALPHA_SEPARATOR",
                                leftMarginWithoutTextSpace.toFloat(),
                                baseline.toFloat(), p
                            )
                            p.style = currentPainStyle
                        }
                    }
                },
                0,
                currentItem.styledText.length,
                0
            )

            // The second span reserves room for the marker's measured width plus the text gap, so
            // text begins just after the number.
            textLine.setSpan(
                object : LeadingMarginSpan {

                    override fun getLeadingMargin(first: Boolean): Int {
                        // width of the drawn marker text
                        val textBulletSpan =
                            textView?.paint?.measureText("$bulletText$ALPHA_SEPARATOR")?.toInt() ?: 0
                        // Without a text view, the width counts as 0 and only REFLECTOR_TEXT_SPACE
                        // is reserved.
                        return textBulletSpan + REFLECTOR_TEXT_SPACE
                    }

                    // This span only reserves space; the marker is painted by the first span.
                    override fun drawLeadingMargin(
                        c: Canvas,
                        p: Paint,
                        x: Int,
                        dir: Int,
                        top: Int,
                        baseline: Int,
                        bottom: Int,
                        text: CharSequence,
                        start: Int,
                        end: Int,
                        first: Boolean,
                        layout: Layout
                    ) {
                    }
                },
                0,
                currentItem.styledText.length,
                0
            )

            val textLineWithEndLine =
                SpannableString(TextUtils.concat(textLine, " \n"))
            textLineWithEndLine.setSpan(
                TextAppearanceSpan(
                    itemView.context,
                    R.style.ListMoleculeTextStyle
                ),
                0,
                textLineWithEndLine.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // -2147483647 marks every item as highlighted
            if (index <= molLastIndexByTTS || molLastIndexByTTS == -2147483647) {
                textLineWithEndLine.setSpan(
                    BoundedForegroundColorSpan(
                        getColorForHighlight(),
                        0,
                        textLineWithEndLine.length
                    ),
                    0,
                    textLineWithEndLine.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textCollector = TextUtils.concat(textCollector, textLineWithEndLine)
        }

        return textCollector
    }

    /**
     * This converts to bijective base-range letters: 1 is a, 26 is z, 27 is aa, 28 is ab. A number
     * of zero or less returns an empty string.
     */
    fun intToAlpha(number: Int, start: Int, end: Int): String {
        var num = number
        val resultBuilder = StringBuilder()
        val range = end - start
        while (num > 0) {
            val remainder = (num - 1) % range
            val char = start + remainder

            // This throws IllegalArgumentException when the computed code falls outside the Char
            // range.
            if (char < Char.MIN_VALUE.code || char > Char.MAX_VALUE.code) {
                throw IllegalArgumentException("Invalid Char code: $char")
            }

            resultBuilder.append(char.toChar())
            // Subtracting 1 before dividing makes the scheme bijective; e.g. 27 yields remainder 0
            // ('a'), then num 1 yields 'a' again, giving "aa" after the reverse.
            num = (num - 1) / range
        }

        // Digits are produced least significant first, so the builder is reversed.
        return resultBuilder.reverse().toString()
    }

    /**
     * This is a greedy Roman conversion from the largest value down; e.g. 1994 becomes M, CM, XC,
     * IV, which is "MCMXCIV". Zero or a negative value gives an empty string.
     */
    fun intToRoman(value: Int): String {
        val romanNumerals = sortedMapOf(
            1000 to "M",
            900 to "CM",
            500 to "D",
            400 to "CD",
            100 to "C",
            90 to "XC",
            50 to "L",
            40 to "XL",
            10 to "X",
            9 to "IX",
            5 to "V",
            4 to "IV",
            1 to "I"
        )

        var num = value
        val result = StringBuilder()

        // sortedMapOf orders keys ascending, so the array is reversed to take the largest values
        // first.
        val numerals = romanNumerals.keys.toTypedArray()
        numerals.reverse()
        numerals.forEach { numeral ->
            val count = num / numeral
            // count is how many times this value fits into the remainder; e.g. 3000 appends "M"
            // three times, and a negative count appends nothing.
            repeat(count) {
                result.append(romanNumerals[numeral])
            }
            num %= numeral
        }

        return result.toString()
    }
}
