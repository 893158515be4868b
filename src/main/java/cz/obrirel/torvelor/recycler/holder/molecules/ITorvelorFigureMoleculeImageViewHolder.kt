/*
 * Builds the title for a figure molecule as an interface default method, so the image and video
 * figure holders share one rule. The title is a primary text, then a media subtitle, joined by a
 * bullet, and each holder passes in its own view context.
 */
package cz.obrirel.torvelor.recycler.holder.molecules

import android.content.Context
import cz.obrirel.cns.model.Media
import cz.obrirel.cns.molecule.FigureMolecule

interface ITorvelorFigureMoleculeImageViewHolder {

    /**
     * Generate title for figure molecule.
     *
     * @param item  [FigureMolecule] holding data
     * @return  generated title
     */
    fun generateTitle(item: FigureMolecule, context: Context): String {
        return StringBuilder().run {
            // The molecule's own text wins, and the media title is used only when that text is
            // null or blank.
            val primaryString =
                item.text?.takeIf { it.isNotBlank() } ?: item.media?.title?.takeIf { it.isNotBlank() }

            if (!primaryString.isNullOrBlank()) {
                append(primaryString)
            }

            item.media?.generateMediaSubtitle(context)?.takeIf { it.isNotBlank() }
                ?.let { string ->
                    val isPrimaryExists = !primaryString.isNullOrBlank()
                    val isSubtitleExists = !string.isNullOrBlank()

                    if (isPrimaryExists && isSubtitleExists) {
                        append(" •\u00A0")
                    }

                    append(string)
                }

            toString()
        }
    }

}
