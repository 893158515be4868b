/*
 * Shows a tweet in a WebView for a TweetMolecule, keyed by tweetId, which is stored in the
 * WebView's tag. Online, the html is wrapped with a font color, an optional dark-theme meta tag
 * and the widgets script, then passed to setupAndLoadEmbed. Offline, only the font color is added,
 * and the html is loaded against the service base URL and shown right away. Empty html hides the
 * whole row.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.TweetMolecule
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setVisible

open class TweetMoleculeViewHolder(itemView: View) : BaseContentViewHolder<TweetMolecule>(itemView), IEmbedViewHolder, IExternalPlayerViewHolder {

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

    override fun bind(item: TweetMolecule) {
        // The tag holds the tweetId already loaded, so the same tweet is not loaded again.
        if (item.tweetId == embed.tag) return
        // The height is reset to wrap content so the row can size itself to the newly loaded
        // content.
        itemView.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)

        // With a null tweetId, nothing but the height reset happens and the spinner stays as it
        // was.
        if (item.tweetId != null) {
            progress?.setVisible(true)

            val isDarkMode = CnsUtil.isDarkModeOn(itemView.context)

            item.html?.let {
                // The tag is not set in this branch, so a later bind of the same tweet tries
                // again.
                if (it.isEmpty()) {
                    itemView.setVisible(false)
                    progress?.setVisible(false)
                } else {
                    var html = it

                    embed.setBackgroundColor(Color.TRANSPARENT)

                    if (CommonUtil.isNetworkAvailable(itemView.context)) {
                        // Dark mode uses white text plus the widget's dark theme meta tag. Light
                        // mode uses black text with no meta tag.
                        html = "${if (!isDarkMode) "<font color='black'>" else "<font color='white'>"}" +
                                "${if (isDarkMode) "<meta\n  name=\"twitter:widgets:theme\"\n  content=\"dark\">" else ""}" +
                                "$html" +
                                "<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>"

                        setupAndLoadEmbed("https://twitter.com", html)
                    } else { // offline: load the html directly
                        // Offline, no widgets script is added and the html is loaded directly.
                        html = "${if (!isDarkMode) "<font color='black'>" else "<font color='white'>"}$html"

                        embed.loadDataWithBaseURL(
                            CnsUtil.getServiceBaseUrl(itemView.context),
                            html,
                            "text/html; charset=utf-8",
                            "UTF-8",
                            null
                        )

                        // The embed, the row and the spinner are switched here because the offline
                        // path does not go through setupAndLoadEmbed.
                        embed.setVisible(true)
                        itemView.setVisible(true)
                        progress?.setVisible(false)
                    }
                    // Set after either branch has started loading, which marks this tweet as
                    // bound.
                    embed.tag = item.tweetId
                }
            }
        }
    }

    override val layout: Int
        get() = R.layout.item_molecule_tweet
}
