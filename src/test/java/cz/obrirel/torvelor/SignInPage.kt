/*
 * Submits the HTML sign-in form over plain HTTP, without any WebView rendering. submit fetches a
 * login page, copies its hidden inputs, adds username and password, and posts to the form's action
 * without following redirects. It returns the Location header of that response. logIn passes that
 * redirect to the WebView's client, while code and masterToken use it for an authorization-code
 * exchange.
 */
package cz.obrirel.torvelor

import android.webkit.WebView
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.robolectric.Shadows.shadowOf

/**
 * What the login WebView does for the user under Robolectric, whose WebView loads nothing: it
 * fetches the page the app loaded, submits its form with the user's name and password and hands
 * the redirect that answers the form to the app's WebViewClient.
 */
object SignInPage {

    fun logIn(webView: WebView, name: String, password: String): String {
        val redirect = submit(URL(shadowOf(webView).lastLoadedUrl), name, password)
        // The client's override decides what the redirect means to the app; its Boolean result is
        // not used.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        return redirect
    }

    /**
     * A sibling app's sign-in of [name] at the sign-in service [host] for the apps' shared sign-in
     * ("mobileapps"): the refresh token it keeps as its master token.
     */
    fun masterToken(host: String, name: String, password: String): String {
        val redirect = "sibling://login/result"
        // code is read from the redirect and exchanged at the token endpoint with the same
        // client_id and redirect_uri it was requested with.
        val code = code(host, "sibling", "mobileapps,r:ucet", redirect, name, password)
        val token = URL("$host/api/v1/oauth/token").openConnection() as HttpURLConnection
        token.requestMethod = "POST"
        token.doOutput = true
        token.outputStream.use { it.write("grant_type=authorization_code&code=$code&client_id=sibling&redirect_uri=$redirect".toByteArray()) }
        // For an error status, inputStream throws IOException, so a refused code fails here.
        return org.json.JSONObject(token.inputStream.bufferedReader().readText()).getString("refresh_token")
    }

    /** The one-time code that signing in of [name] on the login page of the app [clientId] at [host] redirects with. */
    fun code(host: String, clientId: String, scope: String, redirect: String, name: String, password: String): String =
        Regex("code=([^&]+)").find(submit(URL("$host/api/v1/oauth/auth?client_id=$clientId&scope=$scope" +
            "&state=s&redirect_uri=$redirect"), name, password))!!.groupValues[1]

    private fun submit(page: URL, name: String, password: String): String {
        val html = page.openStream().bufferedReader().readText()
        // The regexes match only this exact attribute order and quoting, and without a matching
        // form the !! below throws. &amp; is unescaped last, so &amp;lt; becomes &lt; and not <.
        // In the + the later map wins, so username and password replace hidden fields of the same
        // name.
        val fields = Regex("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\">").findAll(html)
            .associate { it.groupValues[1] to it.groupValues[2].replace("&quot;", "\"").replace("&lt;", "<").replace("&amp;", "&") } +
            mapOf("username" to name, "password" to password)
        val action = Regex("<form method=\"post\" action=\"([^\"]+)\">").find(html)!!.groupValues[1]
        // A relative action is resolved against the page's own URL.
        val post = URL(page, action).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header carrying the result is read from the
        // form's own response.
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return post.getHeaderField("Location") ?: error("the sign-in page refused $name (${post.responseCode})")
    }
}
