// Stand-in for the consent (CMP) service: the consent page that the app's dialog loads
// (cz.obrirel.cmp.Cmp.CMP_BE_URL) and the consent backend (cz.obrirel.cmp.request.BaseAuthRequest.backend),
// a small local HTTP server with the purposes of stubs/cmp-data/purposes.json. The page offers
// agreeing to all purposes or to none; the consent each button hands to the app (its "Android"
// bridge) is made for this reader and this moment. The backend keeps the consents that the page
// saves for a signed-in reader (their bearer token) and lists the purposes with their states.
package stubs.cmp

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import stubs.LocalHttpServer

/**
 * Start with [start] (a free port on 127.0.0.1), point `Cmp.CMP_BE_URL` at [pageUrl] and the CMP
 * `BaseAuthRequest.backend` at [backendUrl], end with [stop].
 */
class CmpServer(private val dataDir: File = File("stubs/cmp-data")) : LocalHttpServer("cmp-stub") {

    val pageUrl get() = "http://127.0.0.1:$port/"
    val backendUrl get() = "http://127.0.0.1:$port/api/"

    private lateinit var purposes: JSONArray
    /** The signed-in readers' consents, by their bearer token. */
    private val consents = ConcurrentHashMap<String, JSONObject>()

    fun start(): Int {
        purposes = JSONArray(File(dataDir, "purposes.json").readText())
        return listen()
    }

    override fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val bearer = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        when {
            path == "/" -> send(exchange, 200, "text/html; charset=utf-8", page())
            path == "/api/euconsent" && exchange.requestMethod == "POST" -> {
                consents[bearer] = JSONObject(exchange.requestBody.bufferedReader().readText())
                send(exchange, 200, "application/json", "{}")
            }
            path == "/api/euconsent" -> send(exchange, 200, "application/json",
                consents[bearer]?.let { JSONObject().put("euconsent", JSONObject().put("v2", it).toString()) }?.toString() ?: "{}")
            path == "/api/consent-list/" -> send(exchange, 200, "application/json",
                JSONObject().put("consents", items(consents[bearer])).toString())
            else -> send(exchange, 404, "application/json", "{}")
        }
    }

    /** The purposes with the state a reader's consent gives them. */
    private fun items(consent: JSONObject?): JSONArray {
        val agreed = consent?.optJSONArray("purposes")
        val expiration = consent?.optLong("expiration") ?: 0L
        return JSONArray((0 until purposes.length()).map { i ->
            val purpose = purposes.getJSONObject(i)
            val state = agreed != null && (0 until agreed.length()).any { agreed.getInt(it) == purpose.getInt("id") }
            JSONObject().put("name", purpose.getString("name")).put("state", state).put("expirationTime", expiration)
        })
    }

    /** A consent made now to the given purposes: its dates, the purposes and a TC string encoding them. */
    private fun consent(agreed: List<Int>): JSONObject {
        val now = System.currentTimeMillis()
        val created = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(now))
        val bits = (1..purposes.length()).joinToString("") { if (it in agreed) "1" else "0" }
        return JSONObject()
            .put("tcString", Base64.getUrlEncoder().withoutPadding().encodeToString("v2.$created.$bits".toByteArray()))
            .put("lastUpdated", created)
            .put("expiration", now / 1000 + 365L * 24 * 60 * 60)
            .put("purposes", JSONArray(agreed))
    }

    /**
     * The consent page: it asks the app to show the dialog once loaded; each button hands its
     * consent to the app and, for a signed-in reader (the app's token), saves it at the backend.
     */
    private fun page(): String {
        val all = (0 until purposes.length()).map { purposes.getJSONObject(it).getInt("id") }
        fun button(id: String, label: String, agreed: List<Int>): String {
            val data = JSONObject().put("value", consent(agreed)).toString().replace("&", "&amp;").replace("'", "&#39;")
            return "<button id=\"$id\" data-consent='$data' onclick=\"give(this)\">$label</button>"
        }
        val list = (0 until purposes.length()).joinToString("") { "<li>" + purposes.getJSONObject(it).getString("name") + "</li>" }
        return "<html><body><h1>Vaše soukromí</h1><ul>$list</ul>" +
            button("agree", "Souhlasím", all) + button("reject", "Nesouhlasím", emptyList()) +
            "<script>function give(b){var d=b.dataset.consent;var t=Android.getToken();" +
            "if(t){var x=new XMLHttpRequest();x.open('POST','/api/euconsent');x.setRequestHeader('Authorization','Bearer '+t);" +
            "x.send(JSON.stringify(JSON.parse(d).value));}Android.receiveConsent(d);}" +
            "window.onload=function(){Android.showDialog('')};</script></body></html>"
    }
}
