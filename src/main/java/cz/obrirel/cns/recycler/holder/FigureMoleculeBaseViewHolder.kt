/*
 * Base holder for figure molecules that shows an HTML caption, taken from the molecule's text or
 * else its media title. A blank caption hides the title view and shrinks it to zero size.
 * Otherwise the view fills the width, wraps its height and takes margins from dimensions that
 * subclasses can override.
 */
package cz.obrirel.cns.recycler.holder

import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.FigureMolecule

abstract class FigureMoleculeBaseViewHolder(
    itemView: View
) : BaseContentViewHolder<FigureMolecule>(itemView) {

    var title: TextView? = itemView.findViewById(R.id.figure_molecule_title)

    open val marginLeft = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_start_margin)
    open val marginRight = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_end_margin)
    open val marginTop = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_top_margin)
    open val marginBottom = itemView.resources.getDimensionPixelSize(R.dimen.figure_text_bottom_margin)

    override fun bind(item: FigureMolecule) {
        title?.setText(Html.fromHtml(generateTitle(item), Html.FROM_HTML_MODE_COMPACT))
        // The check runs on the parsed text, so markup that renders to nothing also hides the
        // title.
        if (title?.text.isNullOrBlank().not()) {
            (title?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = marginLeft
                marginEnd = marginRight
                setMargins(marginLeft, marginTop, marginRight, marginBottom)
            }
            title?.isVisible = true
        } else {
            // Reassigning the layout params makes the view apply the zero size.
            title?.layoutParams?.apply {
                width = 0
                height = 0
            }.also { title?.layoutParams = it }
            title?.isVisible = false
        }
    }

    open fun generateTitle(item: FigureMolecule): String {
        // Text that is null or only whitespace falls back to the media title; if both are missing,
        // the result is empty.
        val text = if (item.text.isNullOrBlank()) item.media?.mediaTitle else item.text
        return text ?: ""
    }
}
