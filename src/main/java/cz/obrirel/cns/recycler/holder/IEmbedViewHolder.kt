/*
 * Hosts a WebView inside a list holder and ties it to the holder's lifecycle. `setupWebView`
 * installs a `WVClient` and a `WVCClient` once. The two `setupAndLoadEmbed` overloads then load
 * either inline HTML or a URL and register the holder as a lifecycle observer. `WVClient` tracks
 * whether a page has finished loading; once it has, link navigations are handed to
 * `CnsUtil.clickLink` instead of loading in place, and load errors hide the embed through
 * `onEmbedReceivedError`. `WVCClient` reveals the embed when progress reaches 100 and moves
 * full-screen web content into the player manager's fullscreen view, with both clients reaching
 * the holder only through a `WeakReference`.
 */
package cz.obrirel.cns.recycler.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cz.obrirel.cns.R
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.cns.video.IExternalPlayerViewHolder
import cz.obrirel.cns.video.INonRecyclableHolder
import cz.obrirel.common.recycler.holder.BaseViewHolder
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.certificate.CustomCertEnabledWVClient
import cz.obrirel.common.util.kexts.getActivity
import cz.obrirel.common.util.kexts.setVisible
import java.lang.ref.WeakReference

interface IEmbedViewHolder : INonRecyclableHolder, LifecycleEventObserver {
    var embed: WebView
    var progress: ProgressBar?
    var mCustomView: View?
    var wvcClient: IEmbedViewHolder.WVCClient?
    var wvClient: WVClient?

    fun onEmbedReceivedError(view: WebView?, errorCode: Int?, description: String?, failingUrl: String?) {
        embed.setVisible(false)
        progress?.setVisible(false)
    }

    /**
     * The value returned here decides `WVClient.isLoaded`, which is set to `result != true`. The
     * default `false` therefore marks the page as loaded, so later navigations are intercepted. An
     * override returning `true` leaves `isLoaded` false.
     */
    fun onORBError(fallbackUrl: String?, request: WebResourceRequest?, error: WebResourceError?): Boolean{
        onEmbedReceivedError(embed, error?.errorCode, "${error?.description}", "${request?.url}")
        return false
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        if (event == Lifecycle.Event.ON_RESUME) {
            embed.onResume()
        }

        if (event == Lifecycle.Event.ON_PAUSE) {
            embed.onPause()
        }

        // After `ON_DESTROY` the WebView is destroyed, so the embed cannot be loaded again.
        if (event == Lifecycle.Event.ON_DESTROY) embed.destroy()
    }

    /**
     * Inline HTML path: the spinner shows and the embed stays INVISIBLE, keeping its layout space,
     * until `WVCClient` sees progress 100. `baseUrl` is stored as the fallback so that an
     * ORB-blocked error goes to `onORBError`.
     */
    fun setupAndLoadEmbed (baseUrl: String, data: String, shouldOverrideUrl: Boolean = true) {
        setupWebView(shouldOverrideUrl)

        progress?.setVisible(true)
        embed.visibility = View.INVISIBLE
        wvClient?.fallbackLoadUrl = baseUrl
        embed.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null)

        if (this is BaseViewHolder<*>) this.lifecycle?.addObserver(this@IEmbedViewHolder)
    }

    fun setupAndLoadEmbed(url: String, shouldOverrideUrl: Boolean = true) {
        setupWebView(shouldOverrideUrl)

        // URL loads clear the fallback, so every resource error takes the ordinary
        // `onEmbedReceivedError` path.
        wvClient?.fallbackLoadUrl = null
        embed.loadUrl(url)

        if (this is BaseViewHolder<*>) this.lifecycle?.addObserver(this@IEmbedViewHolder)
    }

    fun setupWebView(shouldOverrideUrl: Boolean = true) {
        val settings = embed.settings

        // Each client is created only on the first call. A later call with a different
        // `shouldOverrideUrl` keeps the client built with the earlier value.
        if (wvcClient == null) wvcClient = WVCClient(this)
        if (wvClient == null) wvClient = WVClient(this, shouldOverrideUrl)

        embed.run {
            webChromeClient = wvcClient
            webViewClient = wvClient!!
            // Consuming the long click suppresses the WebView's default long-press handling.
            setOnLongClickListener { true }
            // Every event in the gesture, ACTION_DOWN included, passes through to the WebView's
            // own handler.
            setOnTouchListener { _, _ -> false }
        }
        // Standard settings are applied before the per-type overrides below, so those overrides
        // take effect over them.
        with(CommonUtil) { embed.applyStandardWebViewSettings() }
        embed.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        if (this is FacebookMoleculeViewHolder) {
            settings.userAgentString = "Mozilla/5.0 (Linux) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36"
            settings.useWideViewPort = true
        }

        if (this is IExternalPlayerViewHolder) settings.offscreenPreRaster = true

    }

    open class WVClient(scope: IEmbedViewHolder, val shouldOverrideUrl: Boolean = true) : CustomCertEnabledWVClient(
        scope.embed.context, R.raw.isrgrootx1
    ) {
        val scopeRef = WeakReference(scope)

        var isLoaded: Boolean = false
        var fallbackLoadUrl: String? = null

        /**
         * With `shouldOverrideUrl` true, navigations during the first load return false and
         * proceed in place; after `onPageFinished`, the link is opened through `clickLink` and
         * true keeps the WebView on its page. With the flag false this always returns false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return if(shouldOverrideUrl) {
                if (isLoaded) {
                    val activity = scopeRef.get()?.embed?.getActivity()
                    CnsUtil.clickLink(activity, request?.url?.toString())
                }

                isLoaded
            } else {
                shouldOverrideUrl
            }
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return if(shouldOverrideUrl) {
                if (isLoaded) {
                    val activity = scopeRef.get()?.embed?.getActivity()
                    CnsUtil.clickLink(activity, url)
                }

                isLoaded
            } else {
                shouldOverrideUrl
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // Legacy error callback: it forwards unconditionally, with no ORB check.
            super.onReceivedError(view, errorCode, description, failingUrl)
            scopeRef.get()?.onEmbedReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // Only the inline HTML path sets a fallback, and the ORB case is recognised by
            // comparing the error's description text.
            if(fallbackLoadUrl != null && error?.description == "net::ERR_BLOCKED_BY_ORB") {
                // If the holder has been collected, the call yields null and `isLoaded` becomes
                // true.
                isLoaded = scopeRef.get()?.onORBError(fallbackLoadUrl, request, error) != true
            } else {
                scopeRef.get()?.onEmbedReceivedError(view, error?.errorCode, "${error?.description}", "${request?.url}")
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            isLoaded = true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Each new page start reopens the window in which navigations are not intercepted.
            isLoaded = false
        }
    }

    class WVCClient(scope: IEmbedViewHolder) : WebChromeClient() {
        private val scopeRef = WeakReference(scope)
        var customViewCallback: CustomViewCallback? = null
        /**
         * Read once at construction. It is null unless the holder is an
         * `IExternalPlayerViewHolder` with a player manager, and in that case only the
         * `mCustomView` bookkeeping below takes effect.
         */
        val fullscreenFrame = (scopeRef.get() as? IExternalPlayerViewHolder)?.playerManager?.fullscreenView

        /**
         * Returning true marks every console message as handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean = true

        override fun onHideCustomView() {
            val holder = scopeRef.get()
            val scope = holder as? IExternalPlayerViewHolder
            val playerManager = scope?.playerManager

            // The custom view is detached before the callback is told it was hidden, and only then
            // is the frame hidden and the system UI restored.
            fullscreenFrame?.removeView(holder?.mCustomView)

            holder?.mCustomView = null
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null

            fullscreenFrame?.run {
                setVisible(false)

                playerManager?.showSystemUI()
                playerManager?.onFullscreenToggle(false)
            }
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            when {
                // A page whose original URL is about:blank hides both the embed and the spinner.
                // Intermediate progress values change nothing; only 100 reveals the embed.
                view?.originalUrl == "about:blank" -> {
                    scopeRef.get()?.embed?.setVisible(false)
                    scopeRef.get()?.progress?.setVisible(false)
                }
                newProgress == 100 -> {
                    scopeRef.get()?.embed?.setVisible(true)
                    scopeRef.get()?.progress?.setVisible(false)

                }
            }
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            val holder = scopeRef.get()
            // A show request while a custom view is already shown hides the current one and drops
            // the new view; its callback is never stored.
            if (holder?.mCustomView != null) {
                onHideCustomView()
                return
            }

            val scope = scopeRef.get() as? IExternalPlayerViewHolder
            val playerManager = scope?.playerManager

            holder?.mCustomView = view
            holder?.mCustomView?.setBackgroundColor(Color.BLACK)
            customViewCallback = callback

            // MATCH_PARENT for both dimensions.
            fullscreenFrame?.addView(holder?.mCustomView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

            fullscreenFrame?.run {
                setVisible(true)

                playerManager?.hideSystemUI()
                playerManager?.onFullscreenToggle(true)
            }
        }

        companion object
    }
}
