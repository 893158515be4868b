/*
 * Hosts a consent page in a WebView with JavaScript, DOM storage and third-party cookies on, and a
 * WebViewBridge exposed to scripts. Load and SSL errors go to the weakly held callback as
 * errorDialog. Navigation stays in the view only for listed login hosts; any other URL is offered
 * to the callback and otherwise opened externally.
 */
package cz.obrirel.cmp

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import consent.coroutines.WebViewBridge
import java.lang.ref.WeakReference

@SuppressLint("SetJavaScriptEnabled")
class CmpWebView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

	var oauthToken: String? = null

	/**
	 * Held weakly; every use calls get() and skips the call when it returns null.
	 */
	var callback: WeakReference<ICmpDialogConsentCallback?> = WeakReference(null)

	init {
		val cookieManager = CookieManager.getInstance()
			cookieManager.setAcceptThirdPartyCookies(this, true)
		with (settings) {
			javaScriptEnabled = true
			allowFileAccess = false
			allowContentAccess = false
			domStorageEnabled = true
			savePassword = false
		}

		addJavascriptInterface(WebViewBridge(this), "Android")
		webViewClient = object : WebViewClient() {

			@Deprecated("Deprecated in Java")
			override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
				super.onReceivedError(view, errorCode, description, failingUrl)
				val callback = this@CmpWebView.callback.get()
				callback?.errorDialog(errorCode, description)
			}

			override fun shouldOverrideUrlLoading(
				view: WebView?,
				request: WebResourceRequest?
			): Boolean {
				// This checks the requested URL, so only navigation to a login page stays inside
				// the view.
				val url = request?.url?.toString()
				// Returning false lets the WebView load the login page itself.
				if (isLoginUrl(url)) {
					return false
				}
				// Elvis binds tighter than ||, so a true callback result skips showUrl and
				// otherwise the URL opens externally; either way true blocks the in-view load, and
				// only a null request or URL gives false.
				return request?.url?.toString()?.let { urlString ->
					this@CmpWebView.callback.get()?.shouldOverrideUrlLoading(urlString) ?: false || showUrl(context, urlString)
				} ?: false
			}

			override fun onReceivedError(
				view: WebView?,
				request: WebResourceRequest?,
				error: WebResourceError?
			) {
				super.onReceivedError(view, request, error)
				// For the main frame super calls the deprecated override above, which already
				// reports the error; only other requests are reported here.
				if (request?.isForMainFrame != true) {
					this@CmpWebView.callback.get()?.errorDialog(error?.errorCode ?: -1, error?.description?.toString())
				}
			}

			@Deprecated("Deprecated in Java")
			override fun shouldOverrideUrlLoading(
				view: WebView?,
				url: String?
			): Boolean {
				if (isLoginUrl(url)) {
					return false
				}
				// Unlike the newer overload, a null url still returns true, because showUrl
				// ignores null.
				return this@CmpWebView.callback.get()?.shouldOverrideUrlLoading(url) ?: false || showUrl(context, url)
			}

			override fun onReceivedSslError(
					view: WebView?,
					handler: SslErrorHandler?,
					error: SslError?
			) {
				// The default implementation cancels the handler, so the page does not load before
				// the error is reported.
				super.onReceivedSslError(view, handler, error)
				this@CmpWebView.callback.get()?.errorDialog(error?.primaryError ?: -1, error?.toString())
			}

		}
		setBackgroundColor(Color.TRANSPARENT)

	}

	private fun isLoginUrl(url: String?): Boolean {
		val host = url?.let { Uri.parse(it).host }?.lowercase() ?: return false
		// A host matches exactly or as a subdomain: a.h matches listed h, but xh does not, since
		// the dot is required.
		return LOGIN_HOSTS.any { host == it || host.endsWith(".$it") }
	}

	private fun showUrl(context: Context?, url: String?) : Boolean {
		url?.let {
			try {
				val intent = Intent(Intent.ACTION_VIEW)
				intent.data = Uri.parse(it)
				context?.startActivity(intent)
			} catch (err : Exception) {
				err.printStackTrace()
			}
		}
		// Returns true even for a null url or when starting the activity throws.
		return true
	}

	companion object {
		private val TAG: String = CmpWebView::class.java.simpleName
		private val LOGIN_HOSTS = listOf("login.szn.cz", "login.obrirel.cz")
	}

}
