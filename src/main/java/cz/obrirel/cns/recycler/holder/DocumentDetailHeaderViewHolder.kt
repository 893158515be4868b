/*
 * Binds the header of a document detail list to one caption: an embedded web page, a video or an
 * image. bind first updates the text-to-speech state, then routes on the caption: a non-empty
 * embed URL goes to bindEmbed, otherwise the caption media goes to bindVideo or bindImage.
 * bindEmbed builds an iframe page sized to the screen in dp and falls back to the timeline caption
 * image when offline or when the web view reports an error. createSpanned colours the part of the
 * text already read aloud, using the item's progress fields. Subclasses supply image binding and
 * date formatting.
 */
package cz.obrirel.cns.recycler.holder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.bumptech.glide.Glide

import cz.obrirel.cns.model.CaptionEmbed
import cz.obrirel.cns.model.DocumentDetail
import cz.obrirel.cns.model.DocumentDetailHeader
import cz.obrirel.cns.model.Trims
import cz.obrirel.cns.recycler.holder.quiz.IAgeRestrictedBlurViewHolder
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.util.GlideDbCachingCallback
import cz.obrirel.cns.util.IVirtualGalleryOpen
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.IVideoPlayerViewHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.tts.ITtsViewHolder
import cz.obrirel.common.util.BoundedForegroundColorSpan
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.exo2.iface.Media
import cz.obrirel.feedback.DeviceInfoCollector
import cz.obrirel.spl.SplUtils

abstract class DocumentDetailHeaderViewHolder(itemView: View) : BaseViewHolder<DocumentDetailHeader>(itemView), ITtsViewHolder<DocumentDetailHeader>,
        IVideoPlayerViewHolder, IExternalPlayerViewHolder, IEmbedViewHolder, IVirtualGalleryOpen.IGalleryListener,
        ILoginRestrictedVideoHolder, IAgeRestrictedBlurViewHolder, IAgeRestrictedWarningViewHolder {

    override var mCustomView: View? = null
    override var wvClient: IEmbedViewHolder.WVClient? = null
    override var wvcClient: IEmbedViewHolder.WVCClient? = null
    override var virtualGalleryListener: IVirtualGalleryOpen? = null
    override var media: Media? = null

    /**
     * Picks which trim entry of the timeline caption sizes the preload in bindEmbed, and is passed
     * to the caching callback.
     */
    var headerTrim: Trims.TrimType = Trims.TrimType.DEFAULT

    /**
     * The holder itself serves as its own age-restricted warning and blur holder.
     */
    override fun getAgeRestrictedWarningViewHolder() = this

    override val ageRestrictedViewHolder: BaseViewHolder<*>
        get() = this

    abstract fun getFormattedDate(item: DocumentDetail): CharSequence

    override fun bind(item: DocumentDetailHeader) {
        // The qualifier selects the ITtsViewHolder implementation. TTS state is bound on every
        // bind, before any media is chosen.
        super<ITtsViewHolder>.bindTTSState(item)

        with(item.documentDetail) {
            // A null captionEmbed or a null or empty URL counts as no embed. If there is no embed
            // and caption is null, nothing is bound.
            if ((captionEmbed?.url.isNullOrEmpty())) {
                caption?.let {
                    if (it.isVideo)
                        bindVideo(it)
                    else
                        bindImage(item, it)
                }
            } else
                bindEmbed(item, captionEmbed!!)
        }
    }

    //<editor-fold desc="Image setter">
    abstract fun bindImage(item: DocumentDetailHeader, media: cz.obrirel.cns.model.Media)
    //</editor-fold>

    open fun bindVideo(media: cz.obrirel.cns.model.Media) {
        bindVideoPlayer(media)
        // The login-restricted overlay is placed over the player container after the player is
        // bound.
        bindLoginRestrictedOverlay(playerContainer, media)
    }

    //<editor-fold desc="Embed setter">
    open fun bindEmbed(item: DocumentDetailHeader, captionEmbed: CaptionEmbed) {
        val timelineCaption: cz.obrirel.cns.model.Media? = item.documentDetail.preferredTimelineCaption
        // When offline, no web content is loaded and only the timeline caption image is bound.
        // With no timeline caption, the header stays empty.
        if (!CommonUtil.isNetworkAvailable(itemView.context)) {
            timelineCaption?.let { bindImage(item, it) }
            return
        }

        // Preloads the timeline caption bitmap at the width chosen by headerTrim, through a
        // caching callback keyed by the document uid.
        CnsUtil.cachingListener(
                Glide.with(itemView.context).asBitmap().load(timelineCaption?.resizeDisplayMaxWidth(itemView.context, timelineCaption.trims?.get(headerTrim))),
                GlideDbCachingCallback(itemView.context, item.documentDetail.uid.toString(), timelineCaption, headerTrim)
        ).preload()

        // Colour 0 is fully transparent, so the page background shows through the web view.
        embed.setBackgroundColor(0)

        // A new client is created on each bind. Both error overloads fall back to the caption
        // image: the deprecated one is called on older Android versions.
        wvClient = object : IEmbedViewHolder.WVClient(this@DocumentDetailHeaderViewHolder) {
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                timelineCaption?.let { bindImage(item, it) }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                timelineCaption?.let { bindImage(item, it) }
            }
        }

        captionEmbed.url?.let { embedUrl ->
            val activity = itemView.getActivity()
            // The item's layout params must be MarginLayoutParams, or this cast throws
            // ClassCastException.
            val marginStart = (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginStart
            val marginEnd = (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd * 1.65f
            // Used only when there is no activity or display metrics. It is kept as given, without
            // the dp conversion below.
            var screenWidth: Int = DeviceInfoCollector.width
            // Example: width 1080, start margin 16 and end margin 16 × 1.65 = 26.4, at 480 dpi
            // (divisor 3): (1080 − 16 − 26.4) / 3 ≈ 345.9, truncated to 345.
            activity?.resources?.displayMetrics?.let { displayMetrics ->
                // available width without margins, converted to dp
                screenWidth = ((with(CnsUtil) { activity.currentScreenSize }.width - marginStart - marginEnd) / (displayMetrics.densityDpi.toFloat() / 160)).toInt()
            }
            // Width in dp: "100%" or a missing width fills the available screen width; any other
            // value keeps only its digits, so "640px" becomes 640. A width with no digits at all
            // falls back to the screen width.
            val embedWidth: Float = when (val width = captionEmbed.width) {
                "100%" -> screenWidth.toFloat()
                null -> screenWidth.toFloat()
                else -> width.replace("[^\\d]".toRegex(), "").toFloatOrNull() ?: screenWidth.toFloat()
            }
            // The height digits divided by embedWidth give a height-to-width ratio. Example: width
            // "640" and height "360" give 0.5625, so with screenWidth 345 the height is 194. A
            // missing height, or one with no digits, gives ratio 0 and height 0.
            val embedHeightRatio = captionEmbed.height?.replace("[^\\d]".toRegex(), "")?.let {
                try {
                    it.toFloat()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    null
                }
            }?.div(embedWidth) ?: (screenWidth * 0.0f)
            val embedHeight = (embedHeightRatio * screenWidth).toInt()
            // The URL is HTML-encoded before it goes into the src attribute. Width and height are
            // written as unitless dp numbers.
            val content = "<!DOCTYPE html><html lang=\"cs\"><head><style type=\"text/css\"> body {margin: 0px; padding: 0px;}</style></head><body>" +
                    "<iframe src=\"" + TextUtils.htmlEncode(embedUrl) + "\"" +
                    " width=" + screenWidth +
                    " height=" + embedHeight +
                    "  scrolling=\"no\" frameborder=\"0\" marginwidth=\"0\" marginheight=\"0\" hspace=\"0\" vspace=\"0\"></iframe>" +
                    "</body></html>"
            setupAndLoadEmbed(SplUtils.schemed(embedUrl), content)
            // Converts dp back to pixels. For example, 345 at density 3.0 gives 1035 px.
            embed.layoutParams.width = (screenWidth.toFloat() * itemView.resources.displayMetrics.density).toInt()
            embed.layoutParams.height = (embedHeight * itemView.resources.displayMetrics.density).toInt()
            // Fixes text zoom at 100 percent. An initial scale of 0 leaves the scale to the
            // WebView default.
            embed.settings.textZoom = 100
            embed.setInitialScale(0)
        }
    }
    //</editor-fold>

    open fun createSpanned(complete: String, item: DocumentDetailHeader, color: Int): SpannableString {
        val titleTtsParts = item.titleTtsParts
        val ttsParts = item.TTSParts
        val lastIndexByTTS = item.lastIndexByTTS
        val textToTalk = item.lastFinishedText ?: ""

        val finalSpanEndIndex =
                if (lastIndexByTTS == Int.MIN_VALUE + 1)                // if whole article read, span all
                    complete.length
                else {
                    // Sums the lengths of the fully read parts, then adds the part in progress.
                    // Example: two title parts, part lengths [10,20,30,40,50], lastIndexByTTS 4,
                    // and lastFinishedText of length 5. Dropping 2 and taking 2 gives 30 + 40 =
                    // 70, so the end is 75. With lastIndexByTTS 1, take(1) gives 10 + 5 = 15.
                    val readParts =
                            if (lastIndexByTTS >= titleTtsParts.size) {
                                // first skip title parts (but they are included in lastIndexByTTS)
                                val ttsTitlesOffset = titleTtsParts.size
                                // map from following tts parts till the one we currently reading
                                ttsParts.drop(ttsTitlesOffset)
                                        .take(lastIndexByTTS - ttsTitlesOffset)
                            } else
                                ttsParts.take(lastIndexByTTS)

                    readParts.map { it.length }.sum() + textToTalk.length
                }

        return SpannableString(complete).apply {
            // The span runs from 0 to the computed end. Inclusive flags let text inserted at
            // either edge extend it.
            setSpan(BoundedForegroundColorSpan(color, 0, finalSpanEndIndex), 0, finalSpanEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    /**
     * A fixed identifier that marks this holder as the source of a login prompt.
     */
    override fun loginSourceComponent(): String {
        return "document_header"
    }

}
