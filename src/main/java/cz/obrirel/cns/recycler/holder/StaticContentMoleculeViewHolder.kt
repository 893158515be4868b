/*
 * Binds a static-content item's HTML to a WebView in a recycled row. bind lets showEmbed decide
 * from whether the html contains markup and the item is for display, then loads the html against
 * the service base URL only when it differs from the WebView's tag. The web client marks the
 * holder loaded once a page starts.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.StaticContentMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager

class StaticContentMoleculeViewHolder(itemView: View) :
    ScalableEmbedViewHolder<StaticContentMolecule>(itemView), IExternalPlayerViewHolder {
    override var embed: WebView = itemView.findViewById(R.id.embed)
    override var progress: ProgressBar? = itemView.findViewById<ProgressBar>(R.id.progress)
    override val marginStart: Int = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_start)
    override val marginEnd: Int = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_end)
    override val marginTop: Int = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_top)
    override val marginBottom: Int = itemView.resources.getDimensionPixelSize(R.dimen.static_content_margin_bottom)
    override var playerManager: PlayerManager? = null
    override var wvClient: IEmbedViewHolder.WVClient? = object : IEmbedViewHolder.WVClient(this@StaticContentMoleculeViewHolder) {
        // isLoaded turns true when loading begins, before the page has finished rendering.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            isLoaded = true
        }
    }

    override fun bind(item: StaticContentMolecule) {
        // Binding continues only when showEmbed returns true for the computed condition.
        if (!showEmbed(with(CnsUtil) { item.html.containsHTML() } && item.isForDisplay)) {
            return
        }

        val newHtmlString = item.html
        // the embed's tag holds the HTML loaded last, so the same content is not reloaded
        val oldHtmlString = embed.tag

        if (oldHtmlString != newHtmlString) {
            if (newHtmlString != null) {
                // An ARGB value of zero makes the WebView background fully transparent, so the row
                // behind shows through.
                embed.setBackgroundColor(0x00000000)
                setupAndLoadEmbed(CnsUtil.getServiceBaseUrl(itemView.context), newHtmlString)
                // The tag changes only after a load, so a null html keeps the previous string.
                embed.tag = newHtmlString
            }
        }
    }

    override val layout: Int get() {
        return R.layout.item_molecule_static_content
    }
}
