/*
 * Shows a TikTok embed in a WebView for a TikTokMolecule. The WebView's tag holds the url that is
 * loaded, so a bind with the same url does nothing. Offline, the raw html is loaded with no base
 * URL and the tag is cleared. Online, the html is wrapped in a page with the embed script and a
 * background matching dark mode, then passed to setupAndLoadEmbed.
 */
package cz.obrirel.cns.recycler.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.TikTokMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil

class TikTokMoleculeViewHolder(itemView: View) : BaseContentViewHolder<TikTokMolecule>(itemView), IEmbedViewHolder, IExternalPlayerViewHolder {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override var mCustomView: View? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var playerManager: PlayerManager? = null
    override lateinit var embed: WebView
    override var progress: ProgressBar? = null

    init {
        embed = itemView.findViewById(R.id.embed) as WebView
        progress = itemView.findViewById(R.id.progress)
    }

    override fun bind(item: TikTokMolecule) {
        // The tag is the url of the embed already shown, so rebinding the same item skips the
        // reload.
        if (item.url == embed.tag) return
        // A molecule without html leaves the WebView as it was.
        val html = item.html ?: return
        // Offline the tag is cleared, so a later bind with network still loads the full embed.
        if (!CommonUtil.isNetworkAvailable(itemView.context)) {
            embed.tag = null
            // offline: show the raw html without the embed script
            Handler(Looper.getMainLooper()).post {
                embed.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null)
            }
            return
        }
        embed.tag = item.url
        val backgroundColor = if (CnsUtil.isDarkModeOn(itemView.context)) "black" else "white"
        // Black background in dark mode, white otherwise, so the page matches the app theme around
        // the embed.
        val data = "<html><head><script async defer src='https://www.tiktok.com/embed.js'></script><body style=\"background-color:$backgroundColor;\">$html</body></html>"
        setupAndLoadEmbed("https://www.tiktok.com/embed.js", data)
    }

    override val layout: Int
        get() = R.layout.item_molecule_tik_tok

    /**
     * WebView load errors get no handling here.
     */
    override fun onEmbedReceivedError(view: WebView?, errorCode: Int?, description: String?, failingUrl: String?) {}
}
