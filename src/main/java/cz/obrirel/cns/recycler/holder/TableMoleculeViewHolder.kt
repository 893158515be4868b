/*
 * Renders a table model as a GridLayout inside a list row, one child view per cell. bind() walks
 * rows and cells in order, and getCellView() prepares each cell's HTML by stripping some tags and
 * wrapping it in link and style tags. A cell whose markup uses only tags a TextView can show
 * becomes a TableItemTextView, parsed by HtmlCompat with TableHTMLHandler drawing bullets and
 * loading images. Any other cell becomes a TableItemWebView that loads the markup in a generated
 * HTML page with CSS built from dimensions and colors. The open colour, gravity, margin and font
 * hooks are the points subclasses override to restyle cells.
 */
package cz.obrirel.cns.recycler.holder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import cz.obrirel.cns.R
import cz.obrirel.cns.model.TableCell
import cz.obrirel.cns.molecule.TableMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.topMargin

import java.net.URL

import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.internal.toHexString

import org.xml.sax.XMLReader

open class TableMoleculeViewHolder(itemView: View) : BaseContentViewHolder<TableMolecule>(itemView),
    INonRecyclableHolder {

    override val layout: Int
        get() = R.layout.item_molecule_table

    /**
     * The grid is cleared and refilled on each bind, so it holds only the current item's cells.
     */
    var table: GridLayout = itemView.findViewById(R.id.table_grid)
    var tableMolecule: TableMolecule? = null
    /**
     * Margins in pixels around every cell; with 1 on each side, neighbouring cells sit 2 px apart
     * and the grid background shows through as lines.
     */
    open val cellMarginStart = 1
    open val cellMarginEnd = 1
    open val cellMarginTop = 1
    open val cellMarginBottom = 1

    /**
     * When true, cells get width 0 and their column weight shares out the width, so long text
     * wraps; when false, each cell is as wide as its content.
     */
    open val allowMultilineCells = true

    override fun bind(item: TableMolecule) {
        // Skips the rebuild when the new item has the same hash as the one already shown, which
        // avoids inflating fresh cell views for an unchanged table.
        if (tableMolecule?.hashCode() == item.hashCode()) return

        tableMolecule = item

        table.run {
            removeAllViews()
            orientation = GridLayout.HORIZONTAL

            columnCount = item.colCount
            rowCount = item.rowCount

            // Cells are added in row order with UNDEFINED start indices, so GridLayout places each
            // one in the next free slot, and spans from earlier rows shift later cells along.
            item.tableRows.forEachIndexed { rowIndex, row ->
                row.cells.forEachIndexed { columnIndex, cell ->
                    val cellView = getCellView(cell)

                    cellView.layoutParams =
                        GridLayout.LayoutParams().apply {
                            setMargins(cellMarginStart, cellMarginTop, cellMarginEnd, cellMarginBottom)
                            // The weight equals the span, so a cell spanning 2 columns asks for
                            // twice the share of spare width that a 1-column cell does.
                            columnSpec = GridLayout.spec(
                                GridLayout.UNDEFINED,
                                cell.colSpan,
                                GridLayout.FILL,
                                cell.colSpan.toFloat()
                            )
                            rowSpec = GridLayout.spec(
                                GridLayout.UNDEFINED,
                                cell.rowSpan,
                                GridLayout.FILL,
                                cell.rowSpan.toFloat()
                            )
                            width = if (allowMultilineCells) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }

                    // Called before addView, so subclasses can style a cell by its row and column,
                    // which count cells within the row, not grid columns.
                    styleCell(rowIndex, columnIndex, cellView)

                    table.addView(cellView)
                }
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to style single cells.
     */
    open fun styleCell(row: Int, col: Int, cell: View) = Unit

    open val HTMLTableFontFileName: String?
        get() = null

    /**
     * A cell view fills itself from a TableCell and returns itself, so it can be built and bound
     * in one expression.
     */
    interface TableView<T : View> {
        fun bind(item: TableCell): T
    }

    @SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
    open inner class TableItemWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr), TableView<TableItemWebView> {
        private val webView: WebView?

        init {
            LayoutInflater.from(context).inflate(R.layout.item_molecule_table_item_web, this, true)
            webView = findViewById(R.id.table_web)
        }

        override fun bind(item: TableCell): TableItemWebView {
            // Everything in this block needs the inflated WebView; if it is missing, only the
            // background colour is set.
            webView?.run {

                with(CommonUtil) { applyStandardWebViewSettings() }

                // Pixel values are divided by xdpi/160 to get CSS pixels; for example 48 px on a
                // screen with xdpi 320 gives 48 / 2 = 24 px in the page.
                val topMargin = run {
                    (this.topMargin / (resources.displayMetrics.xdpi / 160)).roundToInt()
                }

                val paddingTopPx = run {
                    (paddingTop / (resources.displayMetrics.xdpi / 160)).roundToInt()
                }

                val bulletGapPx = run {
                    (resources.getDimensionPixelSize(R.dimen.table_list_bullet_point_gap) /
                            (resources.displayMetrics.xdpi / 160)).roundToInt()
                }

                val bulletPaddingPx = run {
                    (resources.getDimensionPixelSize(R.dimen.table_list_bullet_padding_left) /
                            (resources.displayMetrics.xdpi / 160)).roundToInt()
                }

                val imageWidthPx = run {
                    (resources.getDimensionPixelSize(R.dimen.table_image_width) /
                            (resources.displayMetrics.xdpi / 160)).roundToInt()
                }


                // Cell colours come from the same open hooks as text cells, so overrides affect
                // both kinds of cell.
                val colorText = getCellTextColor(item)
                val colorLink = getCellLinkColor(item)

                // Takes into consideration also the alpha channel
                fun getColor(color: Int): String {
                    val alpha = Color.alpha(color).toHexString()
                    val rgb = color and 0xffffff
                    return "#%06x".format(rgb).plus(alpha)
                }

                val cssColorText = getColor(colorText)
                val cssColorLink = getColor(colorLink)

                val align = item.textAlign.type
                val fontFileName = HTMLTableFontFileName
                // The service base URL becomes the page origin, so relative links and image paths
                // in the cell markup resolve against it.
                val internalBaseUrl = CnsUtil.getServiceBaseUrl(context)

                val cssFontFace = if (fontFileName.isNullOrEmpty()) "" else
                    "@font-face {" +
                            "font-family: TableFont;" +
                            " src:url(\"file:///android_res/font/${fontFileName}\");" +
                            "}"
                val cssFontFamily = if (fontFileName.isNullOrEmpty()) "" else
                    "font-family: TableFont;"

                val htmlContent = item.value
                // Cell markup goes in unescaped inside a div with class wrap, which carries the
                // table font; the body rules set alignment, spacing, word breaking, hyphenation,
                // text colour and an invisible tap highlight.
                val html = "<!DOCTYPE html><html lang=\"cs\">" +
                        "<head>" +
                        "<title>table</title>" +
                        "<style type=\"text/css\">" +
                        cssFontFace +
                        "body { text-align: $align; " +
                        "margin: ${topMargin}px; " +
                        "padding: ${paddingTopPx}px; " +
                        "overflow-wrap: break-word; " +
                        "word-wrap: break-word; " +
                        "-ms-word-break: break-all; " +
                        "word-break: break-all; " +
                        "word-break: break-word; " +
                        "-ms-hyphens: auto; " +
                        "-moz-hyphens: auto; " +
                        "-webkit-hyphens: auto; " +
                        "hyphens: auto; " +
                        "color: $cssColorText; " +
                        "-webkit-tap-highlight-color: rgba(255, 255, 255, 0); " +
                        "-webkit-tap-highlight-color: transparent; " +
                        " }" +
                        ".wrap {" +
                        "display: inline-block; " +
                        "$cssFontFamily" +
                        "}" +
                        "a, a:hover, a:link, a:visited, a * {" +
                        "color: $cssColorLink;" +
                        "} " +
                        "ul {" +
                        "list-style-type:none; " +
                        "padding-left: ${bulletPaddingPx}px;" +
                        "} " +
                        "li:before {" +
                        "content: \"\\2022\"; " +
                        "padding-right: ${bulletGapPx}px;" +
                        "} " +
                        "img {" +
                        "min-width: ${imageWidthPx}px; " +
                        "min-height: auto; !important;" +
                        "}" +
                        "</style>" +
                        "</head>" +
                        "<body>" +
                        "<div class=\"wrap\">" +
                        "$htmlContent" +
                        "</div>" +
                        "</body>" +
                        "</html>"
                // The scroll bar is hidden because the cell grows to its content inside the grid.
                loadDataWithBaseURL(internalBaseUrl, html, "text/html; charset=utf-8", "UTF-8", null)
                isVerticalScrollBarEnabled = false
            }

            setBackgroundColor(getCellColor(item))
            return this
        }
    }

    @SuppressLint("ViewConstructor")
    open inner class TableItemTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr), TableView<TableItemTextView> {
        var text: TextView? = null

        init {
            LayoutInflater.from(context).inflate(R.layout.item_molecule_table_item_text, this, true)
            text = findViewById(R.id.table_text)
        }

        override fun bind(item: TableCell): TableItemTextView {
            text?.let { tv ->
                tv.apply {
                    setTextColor(getCellTextColor(item))
                    setLinkTextColor(getCellLinkColor(item))
                    gravity = getCellGravity(item)

                    val tagHandler = TableHTMLHandler(this)

                    // The same handler object serves as image getter and tag handler; list tags
                    // are renamed first so this handler, not the framework, draws the bullets.
                    val text = HtmlCompat.fromHtml(
                        replaceHandledTags(item.value),
                        HtmlCompat.FROM_HTML_MODE_LEGACY,
                        tagHandler,
                        tagHandler
                    )

                    // Trimming drops the leading and trailing newlines that paragraph and list
                    // handling add.
                    CnsUtil.setTextWithLinks(this, text.trim())
                }
            }

            setBackgroundColor(getCellColor(item))
            return this
        }
    }

    /**
     * A predefinedStyle of 0 marks a highlighted cell; any other value uses the plain table
     * background.
     */
    open fun getCellColor(cell: TableCell): Int {
        return if (cell.predefinedStyle == 0)
            ContextCompat.getColor(itemView.context, R.color.table_highlight)
        else
            ContextCompat.getColor(itemView.context, R.color.table_bg)
    }

    /**
     * Left and right alignment keep the text vertically centred; every other alignment centres
     * both ways.
     */
    open fun getCellGravity(cell: TableCell): Int {
        return when (cell.textAlign) {
            TableCell.TableCellTextAlign.LEFT -> Gravity.CENTER_VERTICAL or Gravity.START
            TableCell.TableCellTextAlign.RIGHT -> Gravity.CENTER_VERTICAL or Gravity.END
            else -> Gravity.CENTER
        }
    }

    /**
     * Both predefined styles resolve to table_text here; subclasses override this to tell them
     * apart.
     */
    open fun getCellTextColor(cell: TableCell): Int {
        return if (cell.predefinedStyle == 0)
            ContextCompat.getColor(itemView.context, R.color.table_text)
        else
            ContextCompat.getColor(itemView.context, R.color.table_text)
    }

    open fun getCellLinkColor(cell: TableCell): Int {
        return if (cell.predefinedStyle == 0)
            ContextCompat.getColor(itemView.context, R.color.table_link)
        else
            ContextCompat.getColor(itemView.context, R.color.table_link)
    }


    /**
     * Sends a cell to a TextView when its markup passes isTextViewSafe; null values and all other
     * markup go to a WebView.
     */
    open fun getCellView(item: TableCell): View {
        // Changes the cell in place before either view binds it.
        val cell = item.applyTextStyleAndLink()

        cell.value?.let { text ->
            if (text.isTextViewSafe()) {
                return TableItemTextView(itemView.context).bind(cell)
            }
        }

        return TableItemWebView(itemView.context).bind(cell)
    }

    /**
     * Tags removed from cell markup before rendering, in both opening and closing forms.
     */
    open val forbiddenTags: List<String> = listOf(
        "br",
        "span",
        "style",
        "font",
        "wbr"
    )

    /**
     * Allowed tag starts as the regex in isTextViewSafe matches them, with a "<" prefix and no
     * closing bracket; only lowercase names match, so "<P" sends a cell to the WebView.
     */
    open val textViewDisplayableTags: List<String> = listOf(
        "<p",
        "<ul",
        "<li",
        "<strong",
        "<b",
        "<dfn",
        "<em",
        "<cite",
        "<i",
        "<big",
        "<small",
        "<blockquote",
        "<tt",
        "<a",
        "<u",
        "<del",
        "<s",
        "<strike",
        "<sub",
        "<sup",
        "<img",
        "<h1",
        "<h2",
        "<h3",
        "<h4",
        "<h5",
        "<h6"
    )

    /**
     * Opening tags are matched by "<" followed by letters or digits 1 to 6; closing tags never
     * match because of the slash, so only opening tags are checked.
     */
    open fun String.isTextViewSafe(): Boolean {
        if (contains("<")) {
            Regex("<\\s*(?i)[a-z1-6]+").findAll(this).map { it.value }.forEach { match ->
                if (!textViewDisplayableTags.contains(match)) return false
                if (substringAfter("<ul").contains("<ul")) return false // prevents >1 level nested UL support
            }
        }
        return true
    }

    /**
     * The regex takes any run of whitespace, "*" or "/" after "<", then the tag name and the rest
     * up to ">"; for example "a<br/>b" becomes "ab" and "<span class=x>hi</span>" becomes "hi".
     */
    open fun String.removeForbiddenTags(): String {
        var optimizedString = this
        forbiddenTags.forEach { tag ->
            optimizedString =
                optimizedString.replace("<[\\s*/\\s*]*(?i)$tag[^>]*>".toRegex(), "")
        }
        return optimizedString.trim()
    }

    // Renames list tags so that they reach the custom tag handler
    fun replaceHandledTags(text: String?): String {
        // If the text is null, an empty string comes back.
        return text?.replace("<ul", "<ulCustom")
            ?.replace("</\\s*ul".toRegex(), "</ulCustom")
            ?.replace("<li", "<liCustom")
            ?.replace("</\\s*li".toRegex(), "</liCustom") ?: ""
    }

    /**
     * The link goes innermost, then the styles wrap it in list order; value "x" with href h and
     * styles BOLD, ITALIC becomes <i><b><a href="h">x</a></b></i>.
     */
    open fun TableCell.applyTextStyleAndLink(): TableCell {
        this.value = this.value?.removeForbiddenTags()

        if (!this.href.isNullOrEmpty())
            this.value = "<a href=\"" + this.href + "\">" + value + "</a>"

        this.textStyles.forEach { textStyle ->
            when (textStyle) {
                TableCell.TableCellTextStyle.BOLD -> this.value = "<b>" + value + "</b>"
                TableCell.TableCellTextStyle.ITALIC -> this.value = "<i>" + value + "</i>"
                TableCell.TableCellTextStyle.UNDERLINE -> this.value = "<u>" + value + "</u>"
                else -> {
                }
            }
        }

        return this
    }

    /**
     * Serves as the image getter and the tag handler for one TextView, whose text it sets again
     * when a late image arrives.
     */
    open inner class TableHTMLHandler(val htmlTextView: TextView) : Html.ImageGetter,
        Html.TagHandler {
        private val res = htmlTextView.resources
        /**
         * Returns an empty placeholder at once, because HtmlCompat needs a drawable while parsing,
         * then fetches the image on the IO dispatcher.
         */
        override fun getDrawable(source: String?): Drawable {
            val customBitmapDrawable = CustomBitmapDrawable(res, null)
            CoroutineScope(Dispatchers.IO).launch {
                // Any failure to open or decode the stream leaves the placeholder empty and
                // zero-sized.
                val bitmap = try {
                    URL(source).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                } ?: return@launch
                // Views may only be changed on the main thread; the placeholder takes the image's
                // size, and setting the text again makes the TextView measure and draw it.
                withContext(Dispatchers.Main) {
                    val loadedDrawable = BitmapDrawable(res, bitmap)
                    loadedDrawable.setBounds(0, 0, loadedDrawable.intrinsicWidth, loadedDrawable.intrinsicHeight)
                    customBitmapDrawable.setDrawable(loadedDrawable)
                    customBitmapDrawable.setBounds(0, 0, loadedDrawable.intrinsicWidth, loadedDrawable.intrinsicHeight)
                    htmlTextView.text = htmlTextView.text
                }
            }

            return customBitmapDrawable
        }

        /**
         * Only the renamed list tags are handled; all other unknown tags are ignored.
         */
        override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
            if (output == null) return
            if (tag == "ulCustom" && opening) {
                output.append("\n") // new line before
            }
            // A zero-length BulletSpan at the end of the output marks where this list item starts,
            // for the closing tag to find.
            if (tag == "liCustom" && opening) {
                output.setSpan(
                    BulletSpan(
                        res.getDimensionPixelSize(R.dimen.table_list_bullet_point_gap),
                        ContextCompat.getColor(itemView.context,
                            R.color.table_text)
                    ),
                    output.length,
                    output.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // On close, the marker is swapped for spans over the item text; for output "A\n" plus
            // the item "item", the newline makes "A\nitem\n" and the spans cover indexes 2 to 7.
            if (tag == "liCustom" && !opening) {
                output.append("\n") // new line after

                // The latest BulletSpan is taken as this item's marker.
                val lastBulletSpan = output.getSpans(0, output.length, BulletSpan::class.java).lastOrNull()
                if (lastBulletSpan != null) {
                    val start = output.getSpanStart(lastBulletSpan)
                    output.removeSpan(lastBulletSpan)
                    // An item with no text gets no bullet or indent.
                    if (start < output.length) {
                        output.setSpan(
                            LeadingMarginSpan.Standard(
                                res.getDimensionPixelSize(R.dimen.table_list_bullet_padding_left))
                            , start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        output.setSpan(
                            BulletSpan(
                                res.getDimensionPixelSize(R.dimen.table_list_bullet_point_gap),
                                ContextCompat.getColor(itemView.context,
                                    R.color.table_text)
                            ),
                            start, output.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }

        /**
         * A placeholder that draws its inner drawable once set, and nothing before that.
         */
        inner class CustomBitmapDrawable(res: Resources, bitmap: Bitmap?) :
            BitmapDrawable(res, bitmap) {
            @JvmField
            var drawable: Drawable? = null
            override fun draw(canvas: Canvas) {
                drawable?.draw(canvas)
            }

            fun setDrawable(drawable: Drawable) {
                this.drawable = drawable
            }
        }
    }
}
