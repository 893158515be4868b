/*
 * Shows a social post's embed markup in a WebView. Online, the markup is wrapped in a page with a
 * root element and an SDK script loader. That page goes to setupAndLoadEmbed with the site's base
 * URL, and the post URL is stored in the WebView tag, so a later bind of the same post returns at
 * once. Offline, the raw markup is loaded directly and the tag stays unset, so the next bind tries
 * again. A molecule without html loads nothing.
 */
package cz.obrirel.cns.recycler.holder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.FacebookMolecule
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil.isNetworkAvailable

open class FacebookMoleculeViewHolder(
    itemView: View
) : BaseContentViewHolder<FacebookMolecule>(itemView), IEmbedViewHolder, IExternalPlayerViewHolder {
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var mCustomView: View? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var playerManager: PlayerManager? = null
    override var embed = itemView.findViewById<WebView>(R.id.embed)
    override var progress: ProgressBar? = itemView.findViewById(R.id.progress)

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override val layout: Int
        get() = R.layout.item_molecule_facebook

    override fun bind(item: FacebookMolecule) {
        if (embed.tag == item.postUrl) {
            return
        }
        item.html?.let {
            val context = itemView.context
            if (isNetworkAvailable(context)) {
                // The loader returns early when its script element already exists, so the SDK
                // script is inserted at most once per page.
                val html = "<html>" +
                        "<head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\">" +
                        "</head>" +
                        "<body style='margin: 0; padding: 0; display: flex; flex-direction: column;'>" +
                        "<div id=\"fb-root\"></div>" +
                        "<script>(function(d, s, id) {" +
                        "  var js, fjs = d.getElementsByTagName(s)[0];" +
                        "  if (d.getElementById(id)) return;" +
                        "  js = d.createElement(s); js.id = id;" +
                        "  js.src = 'https://connect.facebook.net/cs_CZ/sdk.js#xfbml=1&version=v3.3';" +
                        "  fjs.parentNode.insertBefore(js, fjs);" +
                        "}(document, 'script', 'facebook-jssdk'));</script>" +
                        it +
                        "</body>" +
                        "</html>"
                setupAndLoadEmbed("https://facebook.com", html)
                embed.tag = item.postUrl
            } else {
                // Offline: show the raw embed markup
                Handler(Looper.getMainLooper()).post {
                    // Posted to the main looper, so the load runs after the current bind returns.
                    // No base URL is given.
                    embed.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
                }
            }
        }
    }
}
