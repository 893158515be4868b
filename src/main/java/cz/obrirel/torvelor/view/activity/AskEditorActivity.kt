/*
 * Shows the page whose address arrives as the intent's data inside a WebView with JavaScript on.
 * Links followed in the page stay inside the same view.
 */
package cz.obrirel.torvelor.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

/**
 * The form for asking an article's author, shown from the web site at the link the intent
 * carries (see TorvelorLinkUtil.getAskEditorDeepLinkToAuthorId).
 */
class AskEditorActivity : AppCompatActivity() {

    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without a link there is no form to show.
        val link = intent.data?.toString() ?: return finish()
        webView.loadUrl(link)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the page history first and closes the screen only when no history is
        // left.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}
