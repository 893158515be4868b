package consent.coroutines

import android.webkit.JavascriptInterface
import cz.obrirel.cmp.CmpWebView
import cz.obrirel.cmp.ICmpDialogConsentCallback
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the web view weakly so the JavaScript bridge does not keep it alive after it is gone.
 */
class WebViewBridge(webView: CmpWebView) {
    private val viewRef = WeakReference(webView)

    /**
     * Called when consent data are received from WebBanner
     * @param data consent data
     * @return always true
     */
    @JavascriptInterface
    fun receiveConsent(data: String): Boolean {
            // JavascriptInterface methods run off the main thread, so callbacks are posted to
            // Dispatchers.Main; a fresh Job keeps each launch independent.
            GlobalScope.launch(Dispatchers.Main + Job()) {
                viewRef.get()?.also {
                    (it.callback.get() as ICmpDialogConsentCallback?)?.onConsentSuccess(it.url, data)
                }
            }
            // Returns before the callback runs, so true only means the data was accepted for
            // delivery.
            return true
    }

    /**
     * Provides WebBanner with the OAUTH token of the web view, or an empty string if there is none.
     */
    @JavascriptInterface
    fun getToken(): String = viewRef.get()?.oauthToken ?: ""


    /**
     * Called from WebBanner when a dialog should be shown.
     */
    @JavascriptInterface
    fun showDialog(data: String) {
        // The data argument is ignored; only the view's url is passed on.
        GlobalScope.launch(Dispatchers.Main + Job()) {
            viewRef.get()?.also {
                (it.callback?.get() as ICmpDialogConsentCallback?)?.showDialog(it.url)
            }
        }
    }

    /**
     * Called from WebBanner when a dialog should be closed.
     */
    @JavascriptInterface
    fun closeDialog(data: String) {
        // The data argument is ignored and false is always passed to closeDialog.
        GlobalScope.launch(Dispatchers.Main + Job()) {
                viewRef.get()?.also {
                    (it.callback?.get() as ICmpDialogConsentCallback?)?.closeDialog(false)
                }
        }
    }
}
