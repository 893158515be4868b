/*
 * Drives a WebView that shows a discussion page. init applies fixed settings and installs two
 * clients: ClassicClient keeps links containing URL_BASE in the view and opens other links
 * externally, and a chrome client turns popup windows into a mail chooser, a login start or an
 * external page. show decides whether a new model or URL needs a load, and updateCookies puts the
 * signed-in user's token into a cookie for the page's host before each load. lastUrl,
 * loginReturnUrl, inAuth and authCookieSet are shared with the handler and the client callbacks,
 * which clear lastUrl when the current page fails. The handler is held weakly, so callbacks skip
 * their work once it has been collected.
 */
package cz.obrirel.cns.discussion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.util.Patterns
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import cz.obrirel.cns.R
import cz.obrirel.cns.model.IDiscussionModel
import cz.obrirel.cns.util.CnsUtil
import cz.obrirel.common.error.ConnectivityManager
import cz.obrirel.common.request.BaseAuthRequest
import cz.obrirel.common.user.SznUserProvider
import cz.obrirel.common.util.CommonUtil
import cz.obrirel.common.util.certificate.CustomCertEnabledWVClient
import java.lang.ref.WeakReference
import java.net.URL
import kotlinx.coroutines.runBlocking

/**
 * @param webView - mutable manager webView - change CAUTION! - once changed, DM, IDH and Context has to be in sync
 */
class DiscussionManager(act: IDiscussionHandler, webView: WebView, ) {
    companion object {
        /**
         * Checked as a substring of the whole link by ClassicClient, so any link containing it, in
         * any position, stays in the WebView.
         */
        const val URL_BASE = "https://discussions.example"

        /**
         * Compared with the exact host of popup navigations; a match starts the login flow instead
         * of loading the page.
         */
        const val LOGIN_HOST = "login.example"
    }

    /**
     * Held weakly so the manager does not keep the handler alive; each use skips its call when the
     * reference is cleared.
     */
    private val handlerRef: WeakReference<IDiscussionHandler> = WeakReference(act)

    /**
     * Read from the current webView each time, so it follows the view after updateWebview replaces
     * it.
     */
    val context: Context get() = webView.context
    /**
     * The model last accepted by show; its discussionId decides whether a later show call is a
     * repeat.
     */
    var discussionModel: IDiscussionModel? = null
    /**
     * The URL most recently loaded. It is null when nothing is loaded or when the network, HTTP or
     * SSL checks cleared it, so the next show reloads and updateWebview does nothing.
     */
    var lastUrl: String? = null

    /**
     * Whether the last updateCookies set the token cookie; show compares it with the login state
     * to detect a login or logout since the last load.
     */
    var authCookieSet: Boolean = false
    /**
     * Where to return after login, taken from the login link's return_url or from lastUrl. While
     * it is non-null, show does not skip a call for the same discussion. show, onLoginError and
     * onCancel clear it.
     */
    internal var loginReturnUrl: String? = null
    /**
     * Set when a popup navigation to LOGIN_HOST starts the login, so repeated redirects do not
     * start it again; show, onLoginError and onCancel reset it.
     */
    internal var inAuth: Boolean = false

    var connectivityManager: ConnectivityManager? = null

    //must be mutable - see updateWebview
    var webView: WebView = webView

    init {
        // Runs after the property initializers, so webView and context already refer to the passed
        // view; it throws if that view's context is not an Activity.
        init(webView)
    }

    /**
     * sets the auth cookie for the given url, or clears cookies when the user is not logged in
     */
    fun updateCookies(url: String) {
        // Blocks the calling thread to fetch the user. The cookie is set only when the user is
        // logged in, fullAuth is true and a user exists.
        val user = CommonUtil.getUserBlocking(context)
        if(SznUserProvider.getInstance(context).isLoggedIn() && BaseAuthRequest.fullAuth == true && user != null) {
            // The calling thread waits here until peekAuthToken returns.
            val token = runBlocking { SznUserProvider.getInstance(context).manager.peekAuthToken(user) }

            val cookie = "ds=$token;"
            val cookieManager = CookieManager.getInstance()
            // Every cookie is dropped before the new token is set, so an older token is not left
            // next to the new one.
            cookieManager.removeAllCookies(null)
            cookieManager.flush()

            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            cookieManager.setCookie(URL(url).host, cookie)
            authCookieSet = true
        } else {
            // When the user is logged out or full auth is off, cookies are cleared and the flag is
            // reset, so show sees the changed state.
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            authCookieSet = false
        }
    }

    /**
     * Prepare default settings to WebView
     */
    fun init(webView: WebView) {
        // The Activity supplies the storage directories, the mail chooser, the popup WebViews and
        // the login call.
        val activity = context as? Activity
            ?: throw RuntimeException("Discussions must be able to access Activity context")
        CookieManager.getInstance().setAcceptCookie(true)


        with(webView.settings) {
            setMediaPlaybackRequiresUserGesture(true)
            setNeedInitialFocus(false)
            setSupportMultipleWindows(true)
            setAllowContentAccess(false)
            setDisplayZoomControls(false)
            setAllowFileAccess(false)
            setDatabaseEnabled(true) //use persistent storage
            setDomStorageEnabled(true) //Enable DOM storage
            // getDir mode 0 is Context.MODE_PRIVATE.
            setDatabasePath(activity.getDir("databases", 0)?.path)
            setGeolocationDatabasePath(activity.getDir("geolocation", 0)?.path)
            setGeolocationEnabled(false)
            setJavaScriptEnabled(true)



            setLightTouchEnabled(false)
            setDefaultTextEncodingName("Latin-1")
            setDefaultZoom(WebSettings.ZoomDensity.MEDIUM)

            // Font size
            val fontSize: Int = 16
            // The default sizes are 16; the minimums are half of that, 8.
            setDefaultFontSize(fontSize)
            setDefaultFixedFontSize(fontSize)
            setMinimumFontSize(fontSize/2)
            setMinimumLogicalFontSize(fontSize/2)

            setPluginState(WebSettings.PluginState.OFF)
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
            setJavaScriptCanOpenWindowsAutomatically(false)
            setLoadsImagesAutomatically(true)
            setSavePassword(false)
            setSaveFormData(true)
            setRenderPriority(WebSettings.RenderPriority.NORMAL)
            setSupportZoom(false)
            setBuiltInZoomControls(false)
            setLoadWithOverviewMode(true)
            setUseWideViewPort(false)
            setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        with(webView) {
            setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY)
            setOverScrollMode(WebView.OVER_SCROLL_NEVER)

            setFocusable(true)
            setClickable(true)
            setLongClickable(false)

            setDrawingCacheEnabled(false)
            setScrollContainer(true)
            setInitialScale(0) //It scale output to window size
            // =0 device default, 100 normal zoom, 200 two times zoomed, 25 four times smaller

            setWebViewClient(ClassicClient(this@DiscussionManager))

            /*Listen for Webview spawning new Windows (or popups)*/
            setWebChromeClient(object : WebChromeClient() {
                // Set when a popup is requested; while it is set, the first non-login navigation
                // in the popup goes to CnsUtil.showWebPage, and a finished page clears it.
                var popupPending = false;
                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message
                ): Boolean {
                    popupPending = true

                    /*When the link is an e-mail address, open intent to send email*/
                    val result = view.hitTestResult
                    // extra holds the link target under the touch; an e-mail match opens a mail
                    // chooser and returns false, so no window is created.
                    val data: String? = result.extra
                    if (!data.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(data).matches()) {
                        ContextCompat.startActivity(
                            activity,
                            Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", data, null)), "Email"),
                            null
                        )
                        return false
                    }

                    // This WebView only catches the popup's navigations through its client.
                    val view = WebView(activity)
                    view.webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: WebView?, requesProgr: WebResourceRequest?): Boolean {
                            return handleRedirect(requesProgr?.url)
                        }

                        @Deprecated("Deprecated in Java")
                        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                            if (url==null) return false
                            val uri = Uri.parse(url)
                            return handleRedirect(uri)
                        }

                        fun handleRedirect(uri: Uri?):Boolean {
                            val disHanlder = handlerRef.get()
                            val scope = disHanlder?.scopes
                            // A login link is intercepted only when the handler exposes scopes.
                            // For example, login.example?return_url=X stores X as loginReturnUrl;
                            // without that parameter, lastUrl is stored.
                            return if (uri?.host == LOGIN_HOST && scope != null){
                                if (!inAuth){
                                    loginReturnUrl = uri.getQueryParameter("return_url") ?: lastUrl
                                    inAuth = true
                                    SznUserProvider.getInstance(activity).login(activity, scope, CnsUtil.getAuthThemeMode(activity), "discussion")
                                    true
                                } else {
                                    // A login is already in progress, so the navigation is let
                                    // through.
                                    false
                                }
                            } else {
                                // For a link that is not a login link, only the first navigation
                                // per popup opens externally; returning false lets the popup view
                                // load it.
                                if (popupPending) {
                                    CnsUtil.showWebPage(activity, uri.toString())
                                    popupPending = false
                                }
                                false
                            }
                        }

                        override fun onPageFinished(view: WebView?, url: String?) {
                            super.onPageFinished(view, url)
                            popupPending = false
                        }
                    }
                    (resultMsg.obj as WebView.WebViewTransport).webView = view
                    resultMsg.sendToTarget()
                    return true
                }
            })


        }
    }

    /**
     * Show Discussion (load its URL and maybe show login form if needs to)
     * @param discussionModel providing ID for comparison and serialization
     * @param url to be loaded
     * @param forceTokenUpdate ignores equality check
     */
    fun show(
        discussionModel: IDiscussionModel?,
        url: String,
        forceTokenUpdate: Boolean = false,
    ) {
        // Each show call starts outside a login flow.
        inAuth = false

        // Without network the handler gets the error and lastUrl is cleared, so the URL check
        // below cannot treat the page as loaded.
        if(!CommonUtil.isNetworkAvailable(context)){
            lastUrl = null
            handlerRef.get()?.onWebViewError()
        }


        //Do not reload if comes the same discussion data
        if (discussionModel?.discussionId == this.discussionModel?.discussionId
            && !forceTokenUpdate && loginReturnUrl==null
         || discussionModel == null)
            // `&&` binds before `||`: the call returns when the id matches with no forced update
            // and no pending login return, or when the model is null. For example, ids 5 and 5
            // with loginReturnUrl null return here.
            return
        this.discussionModel = discussionModel

        //Reload page when user logged out but auth_cookie was set
        if (url==lastUrl
            && !forceTokenUpdate
            && authCookieSet==SznUserProvider.getInstance(context).isLoggedIn()) {
            // The URL is the same and the cookie state still matches the login state, so nothing
            // reloads and only the pending return is dropped. After a logout, true versus false
            // falls through to a reload.
            loginReturnUrl = null
            return
        }

        // An empty URL updates only the model.
        if (url.length > 0) {
            // Cookies are updated before loadUrl so the request carries the current token.
            updateCookies(url)

            lastUrl = url
            webView.loadUrl(url)
        }

        loginReturnUrl = null
    }

    /**Use only when WebView reference changed and the context remains the same!*/
    fun updateWebview(webview: WebView) {
        // Acts only if a page was loaded; the new view gets the same settings and clients, fresh
        // cookies and the last URL.
        if (lastUrl != null){
            webView = webview

            //prepare settings to new webview
            init(webview)

            //load last URL
            updateCookies(lastUrl!!)
            webView.loadUrl(lastUrl!!)
            webview.invalidate()
        }
    }

    /**
     * Client for the main view, built on CustomCertEnabledWVClient with the manager's context and
     * R.raw.isrgrootx1; it routes link clicks and errors through the manager.
     */
    class ClassicClient(discussionManager: DiscussionManager)
        : CustomCertEnabledWVClient(discussionManager.context, R.raw.isrgrootx1)
    {
        /**
         * Weak, like handlerRef, so the WebView's client does not keep the manager alive.
         */
        private val managerRef: WeakReference<DiscussionManager> = WeakReference(discussionManager)

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            rrequest: WebResourceRequest?
        ): Boolean {
            val url = rrequest?.url
            // Links outside URL_BASE open externally (returns true); links inside it load in this
            // WebView (returns false).
            if (url != null && !url.toString().contains(URL_BASE)) {
                CnsUtil.showWebPage(view?.context, url.toString())
                return true
            }
            return false
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            url: String?
        ): Boolean {
            // The same rule as the request-based overload, for older API levels that call the
            // String form.
            if (url != null && !url.contains(URL_BASE)) {
                CnsUtil.showWebPage(view?.context, url.toString())
                return true
            }
            return false
        }

        private fun getHandler():IDiscussionHandler?{
            // Null when either the manager or its handler has been collected.
            return managerRef.get()?.handlerRef?.get()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            getHandler()?.onWebViewPageFinished(url)
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Only an error for the page last loaded counts; failing subresources with other URLs
            // are ignored. Clearing lastUrl lets the next show reload the page.
            if (request?.url?.toString() == managerRef.get()?.lastUrl){
                managerRef.get()?.lastUrl = null
                getHandler()?.onWebViewError()
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            // The same rule as for HTTP errors: only a failure on lastUrl clears it and reports
            // the error.
            if (error?.url == managerRef.get()?.lastUrl){
                managerRef.get()?.lastUrl = null
                getHandler()?.onWebViewError()
            }
        }
    }
}
