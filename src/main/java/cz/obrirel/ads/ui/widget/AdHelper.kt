/*
 * Builds the HTML shown for web-based ads and checks whether an ad view is mostly on screen.
 * fullHTML wraps boxHtml in a page. boxHtml wraps the output of contentHtml in a box, scales down
 * oversized non-responsive ads with a CSS transform, and appends the provider mark from
 * getProviderMarkHtmlTemplate. The visibility checks chain from isVisibleOnScreen through the
 * Context overload to the pixel overload, which compares the view's on-screen rectangle against
 * the screen rectangle.
 */
package cz.obrirel.ads.ui.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.model.AdDsp
import cz.obrirel.ads.model.AdType
import java.util.Locale

object AdHelper {
    fun isVisibleonScreen(adView: View, screenWidth: Int, screenHeight: Int): Boolean {
        val yourdimensions = Rect(0, 0, screenWidth, screenHeight)
        val location = IntArray(2)
        val layout_dimensions = Rect()
        adView.getLocationOnScreen(location)
        // The view's rectangle is in absolute screen pixels. If it has zero width or height,
        // setIntersect returns false and the area ratio is never divided. For example, a 100x200
        // view with 120 rows on screen gives 12000/20000 = 0.6, so it counts as visible.
        val newRect = Rect(location[0], location[1], location[0] + adView.width, location[1] + adView.height)
        //compute visible rectangle
        //and check that more than a half of promotional view is there
        return layout_dimensions.setIntersect(yourdimensions, newRect) && layout_dimensions.height() * layout_dimensions.width() / (newRect.width() * newRect.height()).toFloat() > 0.5
    }

    fun isVisibleonScreen(adView: View, ctx: Context): Boolean {
        // Screen size comes from the default display's size in pixels.
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val screensize = Point()
        display.getSize(screensize)
        return isVisibleonScreen(adView, screensize.x, screensize.y)
    }

    /**
     * A null ad still yields the two empty box divs, so the result is never an empty string.
     */
    fun boxHtml(ad: Ad?, reqWidth: Int): String {
        val builder = StringBuilder()
        var style = ""
        val width = ad?.width
        if (ad != null && !ad.responsive && reqWidth < (width
                ?: 0)
        ) {
            // For example, an ad 300 wide with reqWidth 240 gives a scale of 0.8, written as
            // scale(0.800). The top-left origin keeps the shrunk ad anchored in the corner.
            // Locale.US keeps a dot as the decimal separator in the CSS.
            val scale = reqWidth / (width ?: 0).toFloat()
            style = String.format(Locale.US, "width:%dpx; height:%dpx; transform-origin: left top 0px; transform:scale(%.3f);", ad.width, ad.height, scale)
        }

        // The outer box holds the content div and then the mark, which is positioned absolutely at
        // the bottom-right of this box.
        builder.append("<div id=\"skit-advert-box\">")
        builder.append(String.format("<div id=\"skit-advert-box-content\" style=\"%s\">", style))
        if (ad != null) {
            val contentHTML = contentHtml(ad, reqWidth)
            if (contentHTML != null) builder.append(contentHTML)
        }
        builder.append("</div>")

        if (ad != null) {
            ad.dsp?.let { builder.append(getProviderMarkHtmlTemplate(it)) }
        }
        builder.append("</div>")
        return builder.toString()
    }

    /**
     * CODE and IFRAME ads pass their data through as raw HTML. IFRAME_URL uses the data as the
     * iframe src. Any other type returns null, so boxHtml adds no content.
     */
    fun contentHtml(ad: Ad, reqWidth: Int): String? {
        var contentHTML: String? = null
        when (ad.type) {
            AdType.CODE, AdType.IFRAME -> {
                contentHTML = ad.data
            }
            AdType.IFRAME_URL -> {
                var width: String? = null
                var height: String? = null
                if (ad.responsive) {
                    width = "100%"
                    height = "100%"
                } else {
                    // A SKLIK ad of exactly 111x111 is sized like a responsive ad and fills its
                    // container.
                    if (ad.dsp == AdDsp.SKLIK && ad.width == 111 && ad.height == 111) {
                        width = "100%"
                        height = "100%"
                    } else {
                        // For example, a 300x250 ad gives height:250px and width:300px.
                        height = String.format(Locale.US, "%dpx", ad.height)
                        width = String.format(Locale.US, "%dpx", ad.width)
                    }
                }

                val iframeStyle = String.format("border-style: no; border-width: 0px; height:%s; width:%s", height, width)
                contentHTML = String.format("<iframe src=\"%s\" style=\"%s\" ></iframe>", ad.data, iframeStyle)
            }
            else -> {}
        }
        return contentHTML
    }

    fun fullHTML(ad: Ad?, reqWidthPx: Int): String {
        val builder = StringBuilder()
        builder.append("<html>")
        if (ad != null) {
            // The viewport head is added only when there is an ad.
            val viewPortDefinition = "<head><meta charset=\"utf-8\"  name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head>"
            builder.append(viewPortDefinition)
        }
        builder.append("<body style=\"margin:0; padding:0;\">")
        val boxHtml = boxHtml(ad, reqWidthPx)
        if (boxHtml.isNotEmpty()) builder.append(boxHtml)
        builder.append("</body></html>")
        return builder.toString()
    }

    /**
     * Returns the rotation in degrees for the mark image. A null or unlisted DSP gets 45.
     */
    internal fun getMarkRotation(network: AdDsp?): Int {
        return when (network) {
            AdDsp.APPNEXUS -> 135
            AdDsp.PUBMATIC, AdDsp.PUBMATIC2 -> -135
            AdDsp.SKLIK, AdDsp.OGAR, AdDsp.ONEGAR -> -45
            else -> 45
        }
    }

    /**
     * Only ADVERT, APPNEXUS and PUBMATIC produce markup. Any other DSP, including PUBMATIC2, gets
     * an empty string. The image swaps to a second image on mouse hover.
     */
    fun getProviderMarkHtmlTemplate(dsp: AdDsp): String {
        val builder = StringBuilder()
        val imageUrl = getProviderMarkImageURL(dsp)
        val rot = getMarkRotation(dsp)
        // A doubled percent sign is how String.format writes a literal percent sign. The translate
        // and rotate calls center the mark image inside its 20px box.
        val style = String.format("position: absolute; left: 50%%; top: 50%%; width: 13px; height: 13px; transform-origin: center center; transform: translate(-50%%, -50%%) rotate(%ddeg);", rot)
        if (dsp == AdDsp.ADVERT || dsp == AdDsp.APPNEXUS || dsp == AdDsp.PUBMATIC) {
            builder.append("<div id=\"packa\" style=\"position:absolute; bottom:0; right:0; height:20px;\" class=\"packa\">")
            builder.append(String.format("<a href=\"%s/\" onmouseover=\"this.firstChild.style.display='none'; this.lastChild.style.display='inline';\" onmouseout=\"this.firstChild.style.display='inline'; this.lastChild.style.display='none';\">", "https://help.ads.example/personalizovana-reklama"))
            builder.append("<div style=\"width: 20px;height: 20px;background: rgba(0, 0, 0, 0.3);border-radius: 4px 4px 0px;position: relative;display: block;\">")
            builder.append(String.format("<img src=\"%s\" style=\"%s\">", imageUrl, style))
            builder.append("</div>")
            builder.append(String.format("<img src=\"%s\" style=\"display:none; height:20px\"></a>", "https://ssp.ads.example/static/img/advert.png"))
            builder.append("</div>")
        }
        return builder.toString()
    }

    /**
     * Returns the same image URL whatever the DSP.
     */
    fun getProviderMarkImageURL(dsp: AdDsp): String {
        return "https://ssp.ads.example/static/img/paw.svg"
    }

    /**
     * Computes ads location on screen
     *
     * @param view Any [Ad]-filled view (usually [AdvertFrame] or one of internal ad views).
     * @return `true` when more than a half of ad's [view] is visible on screen
     */
    fun isVisibleOnScreen(view: View?): Boolean {
        return if (view == null) {
            false
        } else {
            isVisibleonScreen(view, view.context)
        }
    }
}
