/*
 * Builds the OAuth endpoint, login, register and scopes URLs from an SznEnvironment, and decides
 * whether a URL belongs to the login flow. Every URL is derived from the environment's host and
 * path at call time. Endpoint names are appended straight after oauthUri with no separator added.
 */
package cz.obrirel.auth.token.oauth

import android.net.Uri
import cz.obrirel.auth.SznEnvironment
import cz.obrirel.auth.SznLoginStats

class OAuthUrlBuilder(private val environment: SznEnvironment) {
    // Read on each use, so a host pointed elsewhere after the builder exists is followed.
    val oauthUri get() = environment.host + environment.path

    val host: String
        get() = environment.host

    val grantUrl: String
        get() = oauthUri + "grant"

    val revokeUrl: String
        get() = oauthUri + "revoke"

    val tokenUrl: String
        get() = oauthUri + "token"

    val weakenUrl: String
        get() = oauthUri + "weaken"

    fun buildLoginUrl(serviceId: String,
                      clientId: String,
                      state: String,
                      accountName: String?,
                      redirectUrl: String,
                      titleId: String,
                      lang: String,
                      stats: SznLoginStats,
                      customParams: String): String {
        val username = accountName ?: ""

        val source = stats.source
        val sourceComponent = stats.sourceComponent

        // Parameters are appended in a fixed order and exactly as given; a null accountName
        // becomes an empty username= parameter. The query starts with "auth?&".
        var loginUrl = StringBuilder()
            .append(oauthUri)
            .append("auth?&lang=")
            .append(lang)
            .append("&response_type=code&relogin=1&scope=")
            .append(serviceId)
            .append("&client_id=")
            .append(clientId)
            .append("&state=")
            .append(state)
            .append("&redirect_uri=")
            .append(redirectUrl)
            .append("&username=")
            .append(username)
            .append("&title=")
            .append(titleId)
            .append("&source=")
            .append(source)
            .append("&source-component=")
            .append(sourceComponent)
            .toString()

        // With customParams "a=1" the URL ends in ...&source-component=X&a=1; an empty string adds
        // nothing.
        if (customParams.isNotEmpty()) {
            loginUrl += "&" + customParams
        }

        return loginUrl
    }

    fun buildRegisterUrl(lang: String): String {
        return environment.registerHost + "/?lang=" + lang
    }

    fun getScopesUrl(grantType: String): String {
        return "$oauthUri" + "scopes?grant_type=$grantType"
    }

    /**
     * Checks whether the passed url address is in the allowed domains scope.
     */
    fun isLoginUrl(url: String): Boolean {
        // Replace http with https before comparing with the environment host
        val urlProcessed = url.replace("http://", "https://")

        // Detect whether the url belongs to the environment host
        val hostEnd = urlProcessed.getOrNull(environment.host.length)
        if (urlProcessed.startsWith(environment.host) &&
            (environment.host.endsWith("/") || hostEnd == null || hostEnd in "/?#")) {
            return true
        }

        // Otherwise accept any host within the szn.cz domain
        val urlHost = Uri.parse(url).host?.lowercase() ?: return false
        return urlHost == "szn.cz" || urlHost.endsWith(".szn.cz")
    }

}
