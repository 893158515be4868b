/*
 * Shows an Instagram post embed inside a WebView. bind skips a post whose URL is already stored in
 * the WebView's tag and does nothing without the molecule's html. When offline, it posts a load of
 * just that html to the main thread without setting the tag. When online, it tags the view and
 * wraps the html in a page that loads the embed script and processes the first blockquote. WebView
 * setup, loading, lifecycle and ORB errors go to the IEmbedViewHolder defaults, and received
 * errors are ignored.
 */
package cz.obrirel.cns.recycler.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.InstagramMolecule
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil

class InstagramMoleculeViewHolder(itemView: View) : BaseContentViewHolder<InstagramMolecule>(itemView), IEmbedViewHolder, IExternalPlayerViewHolder {

    companion object {

        /**
         * Výchozí hodnota
         */
        const val DEFAULT_VALUE: Int = 0
    }

    override var embed: WebView = itemView.findViewById(R.id.embed)
    override var progress: ProgressBar? = itemView.findViewById<ProgressBar>(R.id.progress)
    override var mCustomView: View? = null

    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null



    /**
     * [PlayerManager] zajišťující správu video přehrávání.
     */
    override var playerManager: PlayerManager? = null

    override fun bind(data: InstagramMolecule) {
        // Rebinding the same post does not reload the WebView.
        if (data.postUrl == embed.tag) return
        val html = data.html ?: return
        // The tag is left unset here, so a later bind with a connection does not match the
        // duplicate check and loads the full embed.
        if (!CommonUtil.isNetworkAvailable(itemView.context)) {
            // bez připojení se načte pouze samotné HTML embedu
            Handler(Looper.getMainLooper()).post { setupAndLoadEmbed(html, false) }
            return
        }
        // The tag is set before loading, so repeated binds of this post during loading return
        // early.
        embed.tag = data.postUrl
        val baseUrl = "https://www.instagram.com/embed.js"
        // The embed html goes into a flex-column body with no margin or padding; the head script
        // processes the first blockquote in the document.
        val localData = "<html><head>" +
                "<script async defer src='$baseUrl'></script>" +
                "<script>window.instgrm.Embeds.process(document.querySelector('blockquote'));</script>" +
                "</head><body style='margin: 0; padding: 0; display: flex; flex-direction: column;'>" +
                html +
                "</body></html>"
        // The script URL is also passed as the base URL for the generated page.
        setupAndLoadEmbed(baseUrl, localData)
    }

    override fun setupWebView(isFullscreen: Boolean) {
        super<IEmbedViewHolder>.setupWebView(isFullscreen)
    }

    override fun setupAndLoadEmbed(baseUrl: String, data: String, isFullScreenEnabled: Boolean) {
        super<IEmbedViewHolder>.setupAndLoadEmbed(baseUrl, data, isFullScreenEnabled)
    }

    override fun setupAndLoadEmbed(data: String, isFullScreenEnabled: Boolean) {
        super<IEmbedViewHolder>.setupAndLoadEmbed(data, isFullScreenEnabled)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super<IEmbedViewHolder>.onStateChanged(source, event)
    }


    /**
     * Left empty: load errors are neither shown nor logged by this holder.
     */
    override fun onEmbedReceivedError(
        view: WebView?,
        errorCode: Int?,
        description: String?,
        failingUrl: String?
    ) {
    }

    override fun onORBError(url: String?, request: WebResourceRequest?, errorResponse: WebResourceError?): Boolean {
        return super<IEmbedViewHolder>.onORBError(url, request, errorResponse)
    }

    override val layout: Int get() {
        return R.layout.item_molecule_instagram
    }
}
