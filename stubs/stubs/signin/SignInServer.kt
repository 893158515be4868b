// Stand-in for the sign-in service (cz.obrirel.auth.SznEnvironment: OAuth host and profile API), not
// rebuilt: a small local HTTP server with the users of stubs/signin-data/users.json. It shows the login
// form (auth), checks name and password and redirects with a code, exchanges codes and refresh tokens
// for tokens (token), narrows refresh tokens (weaken), lists a token's scopes (scopes), revokes
// tokens (revoke) and answers the profile of the access token's user (user).
package stubs.signin

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import stubs.LocalHttpServer

/**
 * Start with [start] (a free port on 127.0.0.1), point `SznEnvironment.host` at [host] and
 * `SznEnvironment.profileHost` at [profileUrl], end with [stop].
 */
class SignInServer(private val dataDir: File = File("stubs/signin-data")) : LocalHttpServer("sign-in-stub") {

    private class Grant(val user: JSONObject, val scopes: Set<String>, val clientId: String, val redirectUri: String)

    val host get() = "http://127.0.0.1:$port"
    val profileUrl get() = "$host/api/v1/user"

    private lateinit var users: List<JSONObject>
    private val codes = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, Grant>()
    private val accessTokens = ConcurrentHashMap<String, Grant>()

    fun start(): Int {
        val list = JSONArray(File(dataDir, "users.json").readText())
        users = (0 until list.length()).map { list.getJSONObject(it) }
        return listen()
    }

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = form(exchange.requestURI.rawQuery)
        val body = form(exchange.requestBody.bufferedReader().readText())
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        when (path) {
            "/api/v1/oauth/auth" -> page(exchange, loginForm(query, null))
            "/api/v1/oauth/login" -> login(exchange, body)
            "/api/v1/oauth/token" -> json(exchange, token(body))
            "/api/v1/oauth/weaken" -> json(exchange, weaken(bearer, body))
            "/api/v1/oauth/scopes" -> json(exchange, scopes(bearer, query["grant_type"]))
            "/api/v1/oauth/revoke" -> json(exchange, revoke(body))
            "/api/v1/user" -> json(exchange, profile(bearer))
            else -> json(exchange, 404 to JSONObject().put("status", 404).put("message", "not found"))
        }
    }

    /** The login page: the OAuth parameters ride along as hidden fields of the form. */
    private fun loginForm(params: Map<String, String>, error: String?): String {
        fun hidden(name: String) = "<input type=\"hidden\" name=\"$name\" value=\"${html(params[name].orEmpty())}\">"
        return "<html><body><form method=\"post\" action=\"/api/v1/oauth/login\">" +
            (error?.let { "<p class=\"error\">${html(it)}</p>" } ?: "") +
            hidden("client_id") + hidden("redirect_uri") + hidden("state") + hidden("scope") +
            "<input name=\"username\" value=\"${html(params["username"].orEmpty())}\">" +
            "<input name=\"password\" type=\"password\">" +
            "<button type=\"submit\">Přihlásit</button></form></body></html>"
    }

    /** A known name with its password gets a one-time code on the app's redirect; anything else the form again. */
    private fun login(exchange: HttpExchange, params: Map<String, String>) {
        val name = params["username"].orEmpty()
        val user = users.firstOrNull { accountName(it) == name || it.getString("username") == name }
        if (user == null || user.getString("password") != params["password"]) {
            page(exchange, loginForm(params, "Špatné jméno nebo heslo"))
            return
        }
        val code = UUID.randomUUID().toString()
        val redirect = params["redirect_uri"].orEmpty()
        codes[code] = Grant(user, scopeSet(params["scope"]), params["client_id"].orEmpty(), redirect)
        exchange.responseHeaders.add("Location", "$redirect?code=$code&state=${URLEncoder.encode(params["state"].orEmpty(), "UTF-8")}")
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }

    private fun token(params: Map<String, String>): Pair<Int, JSONObject> {
        val grant = when (params["grant_type"]) {
            "authorization_code" -> codes.remove(params["code"])
                ?.takeIf { it.clientId == params["client_id"] && it.redirectUri == params["redirect_uri"] }
            "refresh_token" -> refreshTokens[params["code"]]
            else -> null
        } ?: return error("invalid_grant")
        return 200 to issue(grant)
    }

    /** A new access and refresh token with the grant's user and scopes. */
    private fun issue(grant: Grant): JSONObject {
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = grant
        refreshTokens[refresh] = grant
        // expires_in reports 3600 s, but the stub never expires an access token: it stays valid
        // until it is revoked or the server stops. A real OAuth server stops accepting a token
        // once its expires_in lifetime is over.
        return JSONObject().put("status", 200).put("access_token", access).put("expires_in", 3600)
            .put("token_type", "bearer").put("refresh_token", refresh)
            .put("user_id", grant.user.getInt("user_id")).put("account_name", accountName(grant.user))
    }

    /**
     * A refresh token keeping only the given scopes (action=preserve) or all but them; a token with
     * "mobileapps" (the apps' shared sign-in) may be given any scopes of its user.
     */
    private fun weaken(token: String?, params: Map<String, String>): Pair<Int, JSONObject> {
        val grant = refreshTokens[token] ?: return error("invalid_grant")
        val listed = scopeSet(params["scope"])
        val scopes = if (params["action"] != "preserve") grant.scopes - listed
            else if ("mobileapps" in grant.scopes) listed else grant.scopes.intersect(listed)
        val refresh = UUID.randomUUID().toString()
        refreshTokens[refresh] = Grant(grant.user, scopes, grant.clientId, grant.redirectUri)
        return 200 to JSONObject().put("status", 200).put("refresh_token", refresh)
    }

    private fun scopes(token: String?, type: String?): Pair<Int, JSONObject> {
        val grant = (if (type == "refresh_token") refreshTokens[token] else accessTokens[token])
            ?: return 400 to JSONObject().put("status", 401).put("message", "unauthorized")
        return 200 to JSONObject().put("status", 200).put("scopes", JSONArray(grant.scopes.toList()))
    }

    private fun revoke(params: Map<String, String>): Pair<Int, JSONObject> {
        val tokens = if (params["token_type_hint"] == "access_token") accessTokens else refreshTokens
        val grant = tokens.remove(params["token"]) ?: return error("invalid_token")
        return 200 to issue(grant).also {
            accessTokens.remove(it.getString("access_token"))
            refreshTokens.remove(it.getString("refresh_token"))
        }
    }

    private fun profile(token: String?): Pair<Int, JSONObject> {
        val user = accessTokens[token]?.user
            ?: return 401 to JSONObject().put("status", 401).put("message", "unauthorized")
        val profile = JSONObject(user.toString()).put("status", 200)
        profile.remove("password")
        return 200 to profile
    }

    /** The account name of the user that [accessToken] was issued to; null for an unknown token. */
    fun accountOf(accessToken: String): String? = accessTokens[accessToken]?.user?.let(::accountName)

    private fun accountName(user: JSONObject) = user.getString("username") + "@" + user.getString("domain")

    private fun scopeSet(scopes: String?) = scopes.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    private fun error(code: String) = 400 to JSONObject().put("error", code).put("error_description", code)

    private fun form(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun html(text: String) = text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")

    private fun page(exchange: HttpExchange, html: String) = send(exchange, 200, "text/html; charset=utf-8", html)

    private fun json(exchange: HttpExchange, answer: Pair<Int, JSONObject>) =
        send(exchange, answer.first, "application/json", answer.second.toString())
}
