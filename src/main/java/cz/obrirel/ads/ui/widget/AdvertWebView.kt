/*
 * Renders one ad's HTML in a WebView and turns click messages from its JavaScript into listener
 * calls. The constructor enables JavaScript and registers the bridge under the name Android.
 * loadAd then loads the markup built for the requested width. Each bridge message arrives at
 * onClick, which parses it and forwards the link to the listener.
 */
package cz.obrirel.ads.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.serializers.JsonSerializer
import cz.obrirel.ads.utils.JsonUtil.optBoolean
import cz.obrirel.ads.utils.JsonUtil.optStringOrNull

/**
 * Shows a CODE / IFRAME ad's markup ([AdHelper.fullHTML]); the markup reports clicks through
 * [AdvertJavaScriptInterface] as {"link": ..., "sznBanner": ...}.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
internal class AdvertWebView(context: Context) : WebView(context), IAdvertWebViewListener {

    /**
     * Null until setOnAdClickListener is called; clicks arriving before that are dropped.
     */
    private var clickListener: IAdClickListener? = null

    init {
        // Both steps run in init, before any loadAd, because a registered JavaScript interface
        // only becomes visible to pages loaded after it was added.
        settings.javaScriptEnabled = true
        addJavascriptInterface(AdvertJavaScriptInterface(this), "Android")
    }

    fun loadAd(ad: Ad, reqWidth: Int) {
        // A null base URL gives the markup no origin of its own. reqWidth is only handed to
        // AdHelper.fullHTML.
        loadDataWithBaseURL(null, AdHelper.fullHTML(ad, reqWidth), "text/html", "utf-8", null)
    }

    fun setOnAdClickListener(listener: IAdClickListener) {
        clickListener = listener
    }

    override fun onClick(jsonStringify: String) {
        // Malformed JSON, or a message without a link, ends here with no listener call.
        val message = JsonSerializer.parseToJsonObject(jsonStringify) ?: return
        val link = message.optStringOrNull("link") ?: return
        clickListener?.onClick(link, message.optBoolean("sznBanner"))
    }
}
