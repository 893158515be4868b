package cz.obrirel.torvelor

import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Shadows.shadowOf

/**
 * What the login WebView does for the user under Robolectric, whose WebView loads nothing: it
 * fetches the page the app loaded, submits its form with the user's name and password and hands
 * the redirect that answers the form to the app's WebViewClient. Returns that redirect.
 */
object SignInPage {

    fun logIn(webView: WebView, name: String, password: String): String {
        val page = URL(shadowOf(webView).lastLoadedUrl)
        val html = page.openStream().bufferedReader().readText()
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(html)
            .associate { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&") } +
            mapOf("username" to name, "password" to password)
        val action = Regex("<form method=\"post\" action=\"([^\"]+)\">").find(html)!!.groupValues[1]
        val post = URL(page, action).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        val redirect = post.getHeaderField("Location") ?: error("the sign-in page refused $name (${post.responseCode})")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        return redirect
    }
}
