/*
 * Renders an external URL inside a WebView as an iframe sized to the screen width, keeping the
 * ratio given by the molecule's width and height strings. bind works out the available width in dp
 * and scales the declared height to it. It then builds the page and hands it, with the schemed
 * URL, to setupAndLoadEmbed. The WebView tag remembers the last loaded URL. On onORBError the view
 * switches to match/wrap sizing and loads the client's fallback URL if one exists.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import cz.obrirel.cns.R
import cz.obrirel.cns.molecule.EmbedMolecule
import cz.obrirel.cns.util.CnsUtil.currentScreenSize
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.PlayerManager
import cz.obrirel.common.util.CommonUtil.schemed
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setLpheight
import cz.obrirel.common.util.kexts.setLpwidth
import cz.obrirel.feedback.DeviceInfoCollector

open class EmbedMoleculeViewHolder(
    itemView: View
) : ScalableEmbedViewHolder<EmbedMolecule>(itemView), IExternalPlayerViewHolder {

    override var playerManager: PlayerManager? = null

    override var embed = itemView.findViewById<WebView>(R.id.embed)
    override var progress: ProgressBar? = itemView.findViewById(R.id.progress)
    override val marginStart = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_start)
    override val marginEnd = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_end)
    override val marginTop = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_top)
    override val marginBottom = itemView.resources.getDimensionPixelSize(R.dimen.embed_margin_bottom)

    override val layout: Int
        get() = R.layout.item_molecule_embed

    override fun bind(item: EmbedMolecule) {
        bind(item, false, false)
    }

    /**
     * Infobox content gets extra start and end margins, which narrow the iframe; the one-argument
     * bind passes false for both flags.
     */
    override fun bind(item: EmbedMolecule, isInfoboxContent: Boolean, isOnlineContent: Boolean) {
        if (!showEmbed(item.url.isNullOrEmpty().not())) {
            return
        }
        // The tag is set only after a load, so rebinding a recycled holder with the same URL skips
        // reloading.
        if (embed.tag == item.url) {
            return
        }

        val url = item.url ?: return

        embed.setBackgroundColor(Color.TRANSPARENT)

        val activity = itemView.getActivity()

        var leftMargin = (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart
        if (isInfoboxContent) {
            leftMargin += itemView.resources.getDimensionPixelSize(R.dimen.infobox_margin_start)
        }
        var rightMargin =
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd * 1.65f
        if (isInfoboxContent) {
            rightMargin += itemView.resources.getDimensionPixelSize(R.dimen.infobox_margin_end)
        }

        // Take width from activity
        var mWidth = DeviceInfoCollector.width
        activity?.resources?.displayMetrics?.let { displayMetrics ->
            val screenWidth = activity.currentScreenSize.width - leftMargin - rightMargin
            // Converts pixels to dp by dividing by the density. Example: a 1080 px screen with 40
            // px left and 24 px right margins (24 × 1.65 = 39.6) leaves 1000.4 px; at 420 dpi (420
            // / 160 = 2.625) mWidth becomes 381. Without an activity, DeviceInfoCollector.width is
            // used unchanged.
            mWidth = (screenWidth / (displayMetrics.densityDpi.toFloat() /*get current DPI*/ / DisplayMetrics.DENSITY_DEFAULT /*baseline DPI*/)).toInt()
        }

        // React correctly to 100% width
        var wDivisor: Float? = null
        // With "100%", the declared height is taken as dp at full width, so a height of "300"
        // gives a 300-high frame.
        if (item.width == "100%") {
            wDivisor = mWidth.toFloat()
        } else if (item.width != null) {
            // Strips units such as "px", so "640px" becomes 640; a value with no digits leaves an
            // empty string and falls back below.
            val nonNumbers = item.width!!.replace("[^\\d]".toRegex(), "")
            wDivisor = nonNumbers.toFloatOrNull()
        }
        // Fallback
        if (wDivisor == null) {
            wDivisor = mWidth.toFloat()
        }
        val height = item.height?.replace("[^\\d]".toRegex(), "")
        // A height with no digits leaves an empty string, which toFloat rejects, so hDivisor
        // becomes null.
        val hDivisor = try {
            height?.toFloat()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            null
        }
        // Example: width "640px" and height "360" give 360 / 640 = 0.5625, so at mWidth 381
        // trueHeight is about 214.3.
        val mHeight = hDivisor?.div(wDivisor)
            /*if height of the embed is not set, set the height of iframe to 0
            * in order to prevent the automatic resize*/ ?: 0f * mWidth
        val trueHeight = mWidth * mHeight

        // Podcasts keep at least their declared height
        val processedHeight = maxOf(hDivisor ?: 0f, trueHeight).let {
            // In the example, a podcast gets 360 and any other embed gets 214.
            if (item.isPodcast) it
            else trueHeight
        }.toInt()

        val iframe = "<!DOCTYPE html>" +
                "<html lang=\"cs\">" +
                "<head>" +
                "<style type=\"text/css\">" +
                " body {margin: 0px; padding: 0px;}" +
                "</style>" +
                "</head>" +
                "<body>" +
                "<iframe src=\"${TextUtils.htmlEncode(url)}\"" +
                " width=$mWidth" +
                " height=$processedHeight" +
                " scrolling=\"no\"" +
                " frameborder=\"0\"" +
                " marginwidth=\"0\"" +
                " marginheight=\"0\"" +
                " hspace=\"0\"" +
                " vspace=\"0\">" +
                "</iframe>" +
                "</body>" +
                "</html>"

        setupAndLoadEmbed(
            url.schemed(),
            iframe
        )

        embed.tag = url
        // Layout params take physical pixels, so the dp-scale sizes are multiplied by the density:
        // 381 × 2.625 gives 1000 px and 214 × 2.625 gives 561 px.
        embed.layoutParams.apply {
            width = (mWidth * itemView.resources.displayMetrics.density).toInt()
            this.height = (processedHeight * itemView.resources.displayMetrics.density).toInt()
        }

        // A text zoom of 100 keeps page text from following the system font scale; an initial
        // scale of 0 leaves the WebView's default scaling.
        embed.settings.textZoom = 100
        embed.setInitialScale(0)
    }

    override fun onORBError(
        fallbackUrl: String?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ): Boolean {
        embed.setLpwidth(ViewGroup.LayoutParams.MATCH_PARENT)
        embed.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)

        // Returns true only when a fallback URL exists and is loaded. Otherwise the error goes to
        // onEmbedReceivedError and false is returned.
        val emergencyUrl = wvClient?.fallbackLoadUrl
        return if (emergencyUrl == null) {
            onEmbedReceivedError(embed, error?.errorCode, error?.description.toString(), request?.url.toString())
            false
        } else {
            setupAndLoadEmbed(emergencyUrl)
            true
        }
    }
}
