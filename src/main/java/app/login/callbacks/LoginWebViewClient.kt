/*
 * Keeps the login WebView, progress indicator and error layout in step with page events for
 * LoginFragment, and routes navigation. The OAuth redirect goes to onRedirect, other non-login
 * URLs go to webUrlHandler, and login URLs reload in place. The errorShown and pageLoading flags
 * are shared with the fragment and written here.
 */
package app.login.callbacks

import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.app.login.LoginFragment

internal class LoginWebViewClient(val fragment: LoginFragment) : WebViewClient() {

    override fun onPageFinished(mView: WebView, url: String) {
        super.onPageFinished(mView, url)
        // Once the error layout is shown, a later finish event must not hide it again.
        if (!fragment.errorShown) {
            fragment.binding?.let {
                it.progressIndicator.visibility = View.GONE
                it.errorLayout.visibility = View.GONE
                it.webView.visibility = View.VISIBLE
            }
            fragment.pageLoading = true
        }
    }

    override fun onReceivedError(mView: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(mView, errorCode, description, failingUrl)
        // Failures of resources outside the login URLs are ignored, so only the login page itself
        // can bring up the error screen.
        if (!fragment.urlBuilder.isLoginUrl(failingUrl)) return

        SznAccountManager.logger?.logError(RuntimeException("Error received: $errorCode - $description ($failingUrl)"))

        // The string lookup needs an attached fragment; in an earlier or destroyed state the error
        // is logged but nothing is shown.
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            val errorMessage = fragment.getString(R.string.sznauth_error_internal)
            fragment.errorShown = true
            fragment.pageLoading = false
            fragment.binding?.let {
                it.webView.visibility = View.INVISIBLE
                it.progressIndicator.visibility = View.GONE
                it.errorLayout.visibility = View.VISIBLE
                it.errorMessage.text = errorMessage
            }
        }
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)
    }

    override fun onReceivedSslError(mView: WebView, handler: SslErrorHandler, error: SslError) {

        if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return

        // SSL problems on non-login URLs get only the default handling, without logging or the
        // error screen.
        if (!fragment.urlBuilder.isLoginUrl(error.url)) {
            super.onReceivedSslError(mView, handler, error)
            return
        }

        val logger = SznAccountManager.logger

        // The default implementation cancels the request, so the page is not loaded over the
        // failing connection.
        super.onReceivedSslError(mView, handler, error)

        val logMsg = "SSL error: $error"
        logger?.logError(RuntimeException(logMsg))

        val errorMessage = fragment.getString(R.string.sznauth_error_internal)
        fragment.run {
            errorShown = true
            pageLoading = false
        }
        fragment.binding?.let {
            it.webView.visibility = View.INVISIBLE
            it.progressIndicator.visibility = View.GONE
            it.errorLayout.visibility = View.VISIBLE
            it.errorMessage.text = errorMessage
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Returning true stops the WebView from loading the URL itself, so a detached fragment
        // drops the navigation.
        if (!fragment.isAdded) return true

        if (url.startsWith(fragment.viewModel.authorizationInfo.sznOauthRedirect)) {
            fragment.onRedirect(url)
            return true
        }


        if (!fragment.urlBuilder.isLoginUrl(url)) {
            // jina nez prihlasovaci URL -> predat do webUrlHandler
            fragment.webUrlHandler.openWebUrl(fragment.requireActivity(), url)
            return true
        }

        if (fragment.urlBuilder.isLoginUrl(url)) fragment.showLoadingIndicator()
        // The login URL is loaded by hand so the fragment's httpHeaders go with it, and returning
        // true keeps the WebView from loading it a second time without them.
        fragment.binding?.webView?.loadUrl(url, fragment.httpHeaders)
        return true
    }
}
